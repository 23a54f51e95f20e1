/*
 * Supplies scheduled jobs to the UI as two lists, available and prebooked, each as a paged flow
 * plus a count, and sends cancel and prebook actions. Each paging source a Pager creates is
 * recorded weakly in sources. After a successful cancel or prebook, every source that is still
 * alive is invalidated, so its Pager builds a new source and reloads. The open methods, together
 * with an instance taken from repositoryInjector, let request building and the available-list
 * calls be overridden.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState.Success
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsCountRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadPrebookedScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.repository.paging.AvailableSource
import com.telsaria.taxi.mobile.driver.repository.paging.PrebookedSource
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsSearchFilter
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.get
import kotlinx.coroutines.flow.Flow
import java.lang.ref.WeakReference
import java.util.UUID

open class ScheduledJobsRepository : BaseRepository() {

    // Weakly held paging sources, invalidated after a job is cancelled or prebooked
    private val sources: MutableList<WeakReference<PagingSource<Int, ScheduledJob>>> = mutableListOf()

    /**
     * Uses the dedicated count endpoint, unlike the prebooked count, which counts the jobs in a
     * fetched list.
     */
    open suspend fun loadScheduledJobsAvailableCount(filter: ScheduledJobsSearchFilter): ScreenState =
            parseResponse(
                    api.SCHEDULED_JOBS
                            .getAvailableScheduledJobsCount(
                                    LoadAvailableScheduledJobsCountRequest(
                                            filter.get().timePeriod
                                    )
                            )
            ) { Success(it.data.count) }


    open fun loadScheduledJobsAvailablePaging(filter: ScheduledJobsSearchFilter): Flow<PagingData<ScheduledJob>> {
        // Pages hold 20 items without placeholders. The factory runs for the first load and again
        // after each invalidation, so every new source is added to sources.
        return Pager(
                config = PagingConfig(
                        pageSize = PAGE_SIZE,
                        enablePlaceholders = false
                ),
                pagingSourceFactory = {
                    AvailableSource(api.SCHEDULED_JOBS, createLoadAvailableScheduledJobsRequest(filter))
                            .also { sources.add(WeakReference(it)) }
                }
        ).flow
    }

    open fun createLoadAvailableScheduledJobsRequest(filter: ScheduledJobsSearchFilter) =
            LoadAvailableScheduledJobsRequest(filter.get().timePeriod)


    suspend fun cancelJob(jobId: UUID): ScreenState = parseResponse(
            RestManager.execute(api.SCHEDULED_JOBS) {
                cancelJob(JobIdRequest(jobId))
            }
    ) {
        // Removing cleared references first keeps sources from growing with each source the paging
        // library releases. Invalidating the rest reloads both the available and the prebooked
        // lists, because both kinds of source share this list.
        sources.removeAll { it.get() == null }
        sources.mapNotNull { it.get() }.forEach { it.invalidate() }
        Success(it.data.success)
    }

    /**
     * The count is the size of the jobs list returned by the prebooked request, built with the
     * same filter as the paging source.
     */
    suspend fun loadScheduledJobsPrebookedCount(filter: ScheduledJobsSearchFilter): ScreenState = parseResponse(
            api.SCHEDULED_JOBS.getPrebookedScheduledJobs(createLoadPrebookedScheduledJobsRequest(filter)))
    { Success(it.data.jobs.count()) }


    fun loadScheduledJobsPrebookedPaging(filter: ScheduledJobsSearchFilter): Flow<PagingData<ScheduledJob>> {
        return Pager(
                config = PagingConfig(
                        pageSize = PAGE_SIZE,
                        enablePlaceholders = false
                ),
                pagingSourceFactory = {
                    PrebookedSource(api.SCHEDULED_JOBS, createLoadPrebookedScheduledJobsRequest(filter))
                            .also { sources.add(WeakReference(it)) }
                }
        ).flow
    }

    open fun createLoadPrebookedScheduledJobsRequest(filter: ScheduledJobsSearchFilter) =
            LoadPrebookedScheduledJobsRequest(filter.get().timePeriod)


    /**
     * After success it follows cancelJob: cleared references are pruned, then live sources are
     * invalidated so both lists reload.
     */
    suspend fun prebookJob(jobId: UUID): ScreenState = parseResponse(
            RestManager.execute(api.SCHEDULED_JOBS) {
                prebookJob(JobIdRequest(jobId))
            }
    ) {
        sources.removeAll { it.get() == null }
        sources.mapNotNull { it.get() }.forEach { it.invalidate() }
        Success(it.data.success)
    }


    companion object {
        private const val PAGE_SIZE = 20
    }
}

/**
 * Taken from repositoryInjector rather than constructed here, so the injector decides the concrete
 * class; it is resolved on first access.
 */
val scheduledJobsRepository: ScheduledJobsRepository by lazy { repositoryInjector.scheduledJobsRepository }
