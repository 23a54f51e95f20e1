/*
 * Feeds the Paging library with available scheduled jobs, using a skip offset as the page key.
 * Each load writes the offset and page size into the one shared request, calls the API through
 * RestManager and maps the reply to a page or an error.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.ScheduledJobsApi
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsRequest

/**
 * Класс-логика загрузки данных о доступных будущих заказах.
 *
 * На вход принимает апи, используемый для обращения к серверу и
 * запрос на получение имеющихся доступных будущих заказов с сервера
 * в данный момент.
 */
class AvailableSource(
    private val scheduledJobsApi: ScheduledJobsApi,
    private val request: LoadAvailableScheduledJobsRequest
) : PagingSource<Int, ScheduledJob>() {

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, ScheduledJob> {
        // The first load has no key, so it starts at offset 0.
        val key = params.key ?: 0

        when (val response = RestManager.execute(scheduledJobsApi) { request.skip = key; request.limit = params.loadSize; getAvailableScheduledJobs(request) }) {
            is RestResponse.Success -> {
                // The skip returned by the server becomes the next key. A null skip or null data
                // ends paging, and prevKey is null, so no backward loads happen.
                val nextKey = response.data?.skip
                return LoadResult.Page(
                    data = response.data?.jobs ?: emptyList(),
                    prevKey = null,
                    nextKey = nextKey
                )
            }
            is RestResponse.Error -> {
                return LoadResult.Error(throwable = java.lang.RuntimeException(response.message))
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ScheduledJob>): Int? {
        return state.anchorPosition?.let { position ->
            state.closestPageToPosition(position)?.let { page ->
                val skip = page.nextKey ?: 0
                // The next key minus the page size is the page's start offset. For example, a next
                // key of 40 with 20 items gives 20, and the result is never below 0.
                Integer.max(0, skip - page.data.size)
            }
        }
    }
}
