/*
 * Builds a paged, date-grouped job history list for the stored driver from a chosen period and tab
 * filter. Each change of period or tab turns into a HistoryListRequest pushed into a shared flow.
 * flatMapLatest swaps to a new repository load for every request, wraps records as items and adds
 * date headers. The init block sets the default period before the pipeline exists; the flow's
 * replay of one keeps that first request so it still gets loaded.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.enums.HistoryFilterType
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListRequest
import com.telsaria.taxi.mobile.driver.repository.jobHistoryRepository
import com.telsaria.taxi.mobile.driver.ui.job.history.FilterPeriod
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryItemUiModel
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@ExperimentalPagingApi
open class JobHistoryViewModel : BaseViewModel() {

    private lateinit var _historyFlow: Flow<PagingData<JobHistoryItemUiModel>>

    /**
     * Replay of one holds the latest request, so a subscriber that arrives later, like the
     * pipeline built in init, still receives it.
     */
    private val currentRequestFlow = MutableSharedFlow<HistoryListRequest>(1)
    private var selectedTab = HistoryFilterType.ALL
    private val _filterPeriod = MutableLiveData<FilterPeriod>()
    val filterPeriod: LiveData<FilterPeriod>
        get() = _filterPeriod
    val historyFlow: Flow<PagingData<JobHistoryItemUiModel>>
        get() = _historyFlow

    init {
        setDefaultFilter()
        launchHistoryFlowUpdate()
    }

    @ExperimentalCoroutinesApi
    private fun launchHistoryFlowUpdate() {
        // A new request cancels the previous load. cachedIn keeps loaded pages in viewModelScope
        // across re-collection, and stateIn starts collecting at once with empty data until the
        // first page arrives.
        _historyFlow = currentRequestFlow.flatMapLatest {
            jobHistoryRepository.loadJobHistory(it)
                .map { pagingData -> pagingData.map { history -> JobHistoryItemUiModel.Item(history) } }
                .map { pagingData ->
                    // A date header goes before the first item and wherever the day changes
                    pagingData.insertSeparators { before, after ->
                        if (after == null) {
                            // A null after marks the end of the list, so no header is added after
                            // the last item.
                            null
                        } else if (before == null) {
                            // The first item always gets a header with its own date.
                            JobHistoryItemUiModel.DateSeparator(after.history.date)
                        } else if (!isSameDay(before.history.date, after.history.date)) {
                            JobHistoryItemUiModel.DateSeparator(after.history.date)
                        } else {
                            null
                        }
                    }
                }
        }.cachedIn(viewModelScope).stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())
    }

    private fun onCurrentRequestUpdate() {
        // No request is emitted until a period is set and a driver id is stored, so the list keeps
        // its previous data.
        val filterPeriod = this._filterPeriod.value ?: return
        val currentDriverId = PreferencesManager.Common.Driver.id ?: return
        val periodStart = filterPeriod.startDate
        val periodEnd = filterPeriod.endDate
        val filterType = this.selectedTab
        Logger.v("onCurrentRequestUpdate periodStart:$periodStart, periodEnd:$periodEnd, filterType:$filterType")
        // emit suspends, so it runs in a coroutine. The request reads the period and tab at the
        // moment of the call.
        launch {
            currentRequestFlow.emit(
                HistoryListRequest(
                    periodStart = filterPeriod.startDate,
                    periodEnd = filterPeriod.endDate,
                    filter = selectedTab,
                    driverId = currentDriverId
                )
            )
        }
    }

    /**
     * The default period runs from midnight yesterday to 23:59:59 today, e.g. at 14:20 on day D it
     * spans D-1 00:00:00 to D 23:59:59.
     */
    open fun setDefaultFilter() {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }

        val periodEnd = calendar.time
        // The same calendar is moved back a day after periodEnd has been read, and that Date stays
        // fixed.
        calendar.apply {
            add(Calendar.DAY_OF_MONTH, -1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val periodStart: Date = calendar.time

        updateFilterPeriod(periodStart, periodEnd)
    }

    fun updateFilterPeriod(startDate: Date, endDate: Date) {
        // Setting value means this must run on the main thread. The new request keeps the current
        // tab.
        this._filterPeriod.value = FilterPeriod(startDate, endDate)
        onCurrentRequestUpdate()
    }

    fun onTabUpdate(index: Int) {
        // Index 0 maps to ALL and 1 to DONE; any other index, negative ones included, maps to COA.
        selectedTab = when (index) {
            0 -> HistoryFilterType.ALL
            1 -> HistoryFilterType.DONE
            else -> HistoryFilterType.COA
        }
        onCurrentRequestUpdate()
    }

}
