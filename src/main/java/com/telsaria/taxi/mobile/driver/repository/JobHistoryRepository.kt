/*
 * Serves a driver's job history as paged data read from the local database, while a remote
 * mediator fetches pages from the history API and stores them there. A single history item can
 * also be fetched directly and returned as a screen state. loadJobHistory picks the database query
 * from the request's filter and wraps it in an invalidating factory. That factory's invalidate is
 * handed to the mediator, so each write it makes refreshes the visible list.
 */
package com.telsaria.taxi.mobile.driver.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import com.telsaria.taxi.mobile.driver.db.data.enums.HistoryFilterType
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryItemRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListRequest
import com.telsaria.taxi.mobile.driver.repository.paging.JobHistoryRemoteMediator

import java.util.UUID

import kotlinx.coroutines.flow.Flow

open class JobHistoryRepository: BaseRepository() {

    /**
     * Calls the history API for one job and turns a successful response into a success state
     * holding its job; any other outcome is left to parseResponse.
     */
    suspend fun getHistoryItem(jobId: UUID): ScreenState =
        RestManager.execute(api.HISTORY) { it.getItem(HistoryItemRequest(jobId)) }
            .parseResponse { ScreenState.Success(it.data.job) }

    @ExperimentalPagingApi
    fun loadJobHistory(request: HistoryListRequest): Flow<PagingData<JobHistoryListItem>> {
        // Room's paging source drops a database change that lands while its first page is still
        // being read, as the mediator's next page can, so the mediator invalidates the sources itself
        // after each write.
        val pagingSourceFactory = InvalidatingPagingSourceFactory {
            // Only ALL queries every status and DONE means FINISHED, so any other filter value,
            // not just one, lands on the cancelled-on-arrival query.
            when (request.filter) {
                HistoryFilterType.ALL -> {
                    database.jobHistoryDao().pageAll(
                        request.driverId,
                        request.periodStart.time,
                        request.periodEnd.time
                    )
                }
                HistoryFilterType.DONE -> {
                    database.jobHistoryDao().pageByJobStatus(
                        request.driverId,
                        JobStatus.FINISHED,
                        request.periodStart.time,
                        request.periodEnd.time
                    )
                }
                else -> {
                    database.jobHistoryDao().pageByJobStatus(
                        request.driverId,
                        JobStatus.CANCELLED_ON_ARRIVAL,
                        request.periodStart.time,
                        request.periodEnd.time
                    )
                }
            }
        }
        // A first load of 40 equals two pages of 20. Without placeholders the list holds only
        // loaded rows. The mediator gets a copy reset to skip 0 and limit 20, so remote pages
        // match the local page size whatever the caller passed.
        val pager = Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                initialLoadSize = 40
            ),
            remoteMediator = JobHistoryRemoteMediator(
                request.driverId,
                request.copy(
                    limit = 20,
                    skip = 0
                ),
                api.HISTORY,
                database,
                pagingSourceFactory::invalidate
            ),
            pagingSourceFactory = pagingSourceFactory
        )
        return pager.flow
    }
}

/**
 * Created on first access and shared afterwards; the default lazy mode locks, so concurrent first
 * reads build only one instance.
 */
val jobHistoryRepository: JobHistoryRepository by lazy {
    JobHistoryRepository()
}
