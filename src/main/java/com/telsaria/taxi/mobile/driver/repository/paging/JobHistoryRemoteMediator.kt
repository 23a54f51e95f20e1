/*
 * Keeps a Room table of a driver's job history filled from the server as the paged list scrolls.
 * Each load asks the server for one page of state.config.pageSize jobs, starting at offset. The
 * jobs are stamped with the driver id and stored in one transaction, and then invalidate is called
 * so the reader queries the table again. REFRESH restarts at offset 0, APPEND continues from it,
 * and PREPEND never fetches. On a server error, the pages already stored for the request period
 * decide whether the list ends quietly or shows an error.
 */
package com.telsaria.taxi.mobile.driver.repository.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.JobHistoryApi
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListRequest

import java.io.IOException
import java.util.UUID

import retrofit2.HttpException

/**
 * Pages a driver's job history from the server into the local database, where the paged list reads
 * it. Server paging is by offset, not by key, so the position is kept in this mediator.
 * [invalidate] runs after each page is stored, so the list reloads it even where Room's own
 * invalidation reaches a paging source still reading its first page and is dropped.
 */
@ExperimentalPagingApi
class JobHistoryRemoteMediator(
    private val driverId: UUID,
    private val request: HistoryListRequest,
    private val api: JobHistoryApi,
    private val database: AppDatabase,
    private val invalidate: () -> Unit,
) : RemoteMediator<Int, JobHistoryListItem>() {

    /**
     * Number of jobs stored since the last REFRESH, sent as skip on the next request; only load
     * changes it. For example, pages of 20, 20 and 5 jobs leave it at 45.
     */
    private var offset = 0

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, JobHistoryListItem>
    ): MediatorResult {
        return try {
            when (loadType) {
                // Nothing lies before offset 0, where every REFRESH starts, so prepending is
                // reported as finished without making a request.
                LoadType.PREPEND -> MediatorResult.Success(true)
                LoadType.REFRESH -> {
                    // Resetting first makes the refresh request ask for the first page again, and
                    // later appends count on from there.
                    offset = 0
                    Logger.v("load: loadType:$loadType, offset:$offset")
                    val response = RestManager.execute(api) { api ->
                        api.getList(
                            request.copy(
                                limit = state.config.pageSize,
                                skip = offset
                            )
                        )
                    }
                    when (response) {
                        is RestResponse.Error -> {
                            // Asks the DAO how many pages of pageSize are stored for this driver
                            // within the request period, counted from position 0; a null answer
                            // counts as none.
                            val dbPagesWithinPeriod =
                                database.jobHistoryDao().pagesLeftByOffset(
                                    driverId,
                                    request.periodStart.time,
                                    request.periodEnd.time,
                                    state.config.pageSize, 0
                                ) ?: 0

                            Logger.v(
                                "response: Error, code:${response.code}, errorMsg:${response.message}, " +
                                        "dbPagesWithinPeriod= $dbPagesWithinPeriod"
                            )

                            // If pages are stored, the list keeps showing them and paging ends as
                            // if complete. If none are stored, the server's code and message reach
                            // the UI as a HistoryListException.
                            return if (dbPagesWithinPeriod == 0) {
                                MediatorResult.Error(
                                    HistoryListException(
                                        response.code,
                                        response.message
                                    )
                                )
                            } else MediatorResult.Success(true)
                        }
                        is RestResponse.Success -> {
                            // Offset is advanced and the jobs are inserted inside the same
                            // transaction. A null body or null job list stores nothing and leaves
                            // offset as it was.
                            database.runInTransaction { db ->
                                response.data?.jobs?.let { jobs ->
                                    offset += jobs.size
                                    // Each job gets the same driverId that is passed to the DAO
                                    // queries, before it is inserted.
                                    jobs.forEach { it.driverId = driverId }
                                    db.jobHistoryDao().insert(jobs)
                                }
                            }
                            // Runs after runInTransaction returns, so a reader that reloads can
                            // see the new rows.
                            invalidate()

                            // Only an empty or missing page ends paging. A short page, such as 5
                            // of 20, still lets one more APPEND run, and that request then comes
                            // back empty.
                            val endOfPaginationReached =
                                response.data?.jobs.isNullOrEmpty()

                            Logger.v("response: Success,  endOfPagingReached: $endOfPaginationReached")

                            MediatorResult.Success(
                                endOfPaginationReached = endOfPaginationReached
                            )
                        }
                    }
                }
                // Continues from offset, so the skip sent here depends on earlier REFRESH and
                // APPEND loads of this same mediator instance.
                LoadType.APPEND -> {
                    Logger.v("load: loadType:$loadType, offset:$offset")

                    val response = RestManager.execute(api) { api ->
                        api.getList(
                            request.copy(
                                limit = state.config.pageSize,
                                skip = offset
                            )
                        )
                    }
                    when (response) {
                        is RestResponse.Error -> {
                            // Same fallback as REFRESH, but the stored pages are counted from the
                            // current offset rather than from 0.
                            val dbPagesWithinPeriod =
                                database.jobHistoryDao().pagesLeftByOffset(
                                    driverId,
                                    request.periodStart.time,
                                    request.periodEnd.time,
                                    state.config.pageSize,
                                    offset
                                ) ?: 0

                            Logger.v(
                                "response: Error, code:${response.code}, errorMsg:${response.message}, " +
                                        "dbPagesWithinPeriod= $dbPagesWithinPeriod"
                            )

                            return if (dbPagesWithinPeriod == 0) {
                                MediatorResult.Error(
                                    HistoryListException(
                                        response.code,
                                        response.message
                                    )
                                )
                            } else MediatorResult.Success(true)
                        }
                        is RestResponse.Success -> {
                            database.runInTransaction { db ->
                                response.data?.jobs?.let { jobs ->
                                    offset += jobs.size
                                    jobs.forEach { it.driverId = driverId }
                                    db.jobHistoryDao().insert(jobs)
                                }
                            }
                            invalidate()

                            val endOfPaginationReached =
                                response.data?.jobs.isNullOrEmpty()

                            Logger.v("response: Success,  endOfPagingReached: $endOfPaginationReached")

                            MediatorResult.Success(
                                endOfPaginationReached = endOfPaginationReached
                            )
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // Only IOException and HttpException are turned into MediatorResult.Error here; any
            // other exception propagates out of load.
            Logger.v("mediator io exception ${e.message}")
            MediatorResult.Error(e)
        } catch (e: HttpException) {
            Logger.v("mediator http exception ${e.message()}")
            MediatorResult.Error(e)
        }
    }
}
