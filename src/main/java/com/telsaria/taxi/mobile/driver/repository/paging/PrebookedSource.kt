/*
 * Loads the prebooked scheduled jobs for one fixed request in a single server call and hands them
 * to the paged list as one page. The load ignores params, and both page keys are null, so no
 * further page loads follow the first.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.ScheduledJobsApi
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadPrebookedScheduledJobsRequest

class PrebookedSource(
    private val scheduledJobsApi: ScheduledJobsApi,
    private val request: LoadPrebookedScheduledJobsRequest
) :
    PagingSource<Int, ScheduledJob>() {
    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, ScheduledJob> {

        val response = RestManager.execute(scheduledJobsApi) {
            it.getPrebookedScheduledJobs(request)
        }

        // A server error becomes LoadResult.Error carrying only the message in a RuntimeException.
        // A null body or null job list yields an empty page rather than an error.
        return when (response) {
            is RestResponse.Error -> LoadResult.Error(RuntimeException(response.message))
            is RestResponse.Success -> {
                val prevKey = null
                val nextKey = null
                LoadResult.Page(response.data?.jobs ?: emptyList(), prevKey, nextKey)
            }
        }
    }

    /**
     * Every page from load has a null nextKey, so this returns null and a refresh repeats the same
     * single full request.
     */
    override fun getRefreshKey(state: PagingState<Int, ScheduledJob>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey
        }
    }
}
