/*
 * Keeps the scheduled-jobs search filter in a replaying shared flow and turns each emitted filter
 * into two cached paged job lists, prebooked and available. Whenever a list emits new paging data,
 * the matching count is loaded for the current filter and written to a counter state flow. A
 * counter gets 0 when the result isn't a success holding an Int. A default time-range filter is
 * emitted on creation, and changing the period or reloading emits a filter again, which restarts
 * both lists.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.repository.scheduledJobsRepository
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsSearchFilter
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.TimeRangeScheduledJobsSearchFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

open class ScheduledJobsViewModel : BaseViewModel() {

    var selectedTabIndex: Int = 0

    /**
     * With replay = 1, the latest filter stays cached for new collectors and for getFilter; the
     * cache is empty until the first emit.
     */
    val filterStateFlow: MutableSharedFlow<ScheduledJobsSearchFilter> = MutableSharedFlow(replay = 1)
    val filterFlow: Flow<ScheduledJobsSearchFilter> = filterStateFlow

    val prebookedPagingFlow: Flow<PagingData<ScheduledJob>> =
        filterFlow.filterNotNull()
            .flatMapLatest { filter ->
                scheduledJobsRepository.loadScheduledJobsPrebookedPaging(filter)
            }.onEach {
                // Refresh the counter for the current filter on every new page set
                prebookedCounterFlow.value =
                    (scheduledJobsRepository.loadScheduledJobsPrebookedCount(getFilter())
                            as? ScreenState.Success<*>)?.data as? Int
                        ?: 0

            }.cachedIn(viewModelScope)
    val availablePagingFlow: Flow<PagingData<ScheduledJob>> =
        filterFlow.filterNotNull()
            .flatMapLatest { filter ->
                scheduledJobsRepository.loadScheduledJobsAvailablePaging(filter)
            }.onEach {
                availableCounterFlow.value =
                    (scheduledJobsRepository.loadScheduledJobsAvailableCount(getFilter())
                            as? ScreenState.Success<*>)?.data as? Int
                        ?: 0

            }.cachedIn(viewModelScope)

    /**
     * Each counter stays 0 until its first count loads.
     */
    val prebookedCounterFlow = MutableStateFlow(0)
    val availableCounterFlow = MutableStateFlow(0)

    init {
        viewModelScope.launch {
            setDefaultFilter()
        }
    }

    /**
     * Called once from init; open so subclasses can emit a different starting filter.
     */
    open suspend fun setDefaultFilter() {
        filterStateFlow.emit(
            TimeRangeScheduledJobsSearchFilter(PreferencesManager.AppSettings.System.scheduledJobDefaultTimePeriod)
        )
    }

    fun updateTimePeriod(timePeriod: Int?) {
        PreferencesManager.AppSettings.System.apply {
            // A null period keeps the stored value, so the same time range is emitted again.
            scheduledJobDefaultTimePeriod = timePeriod ?: scheduledJobDefaultTimePeriod
        }

        launch {
            filterStateFlow.emit(
                TimeRangeScheduledJobsSearchFilter(PreferencesManager.AppSettings.System.scheduledJobDefaultTimePeriod)
            )
        }
    }

    /**
     * first() throws if nothing has been emitted yet, so this must only run after a filter exists.
     */
    fun getFilter(): ScheduledJobsSearchFilter {
        return filterStateFlow.replayCache.first()
    }

    /**
     * A shared flow does not skip equal values, so re-emitting the same filter still reloads both
     * lists and their counters.
     */
    fun reload() {
        launch {
            val filter = getFilter()
            this@ScheduledJobsViewModel.filterStateFlow.emit(filter)
        }
    }

    enum class FilterType {
        PREBOOKED,
        AVAILABLE,
    }
}
