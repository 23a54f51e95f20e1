/*
 * Loads statements one year at a time, groups them by the month in which each statement's period
 * starts, and publishes screen states for the chosen month and for a statement's reports. A
 * finished year load replaces the groups and selects the latest month present, so month lookups
 * read whatever the last load produced. The selected month and year also drive the pickers
 * LiveData.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Report
import com.telsaria.taxi.mobile.driver.db.data.Statement
import com.telsaria.taxi.mobile.driver.repository.statementsRepository
import com.telsaria.taxi.mobile.driver.ui.settings.statements.adapter.ReportListItem

import java.util.Calendar
import java.util.UUID

import kotlinx.coroutines.Job

class StatementsViewModel: BaseViewModel() {
    internal val calendar: Calendar = Calendar.getInstance()
    private val _pickersState = MutableLiveData<Pair<Int,Int>>()
    val pickersState: LiveData<Pair<Int,Int>>
        get() = _pickersState
    private var loadStatementsJob: Job? = null

    /**
     * Both start at 0, so the first load from init never hits the same-year early return.
     */
    private var selectedMonth: Int = 0
    private var selectedYear: Int = 0

    /**
     * Keys are zero-based Calendar.MONTH values; the map is cleared whenever a load result
     * arrives.
     */
    internal var statementGroups: Map<Int,List<Statement>> = emptyMap()

    init {
        loadStatementsByYear(year = calendar.get(Calendar.YEAR))
    }

    internal fun selectLatestStatement() {
        // Takes the highest month key and throws NoSuchElementException when there are no groups.
        getStatementsByMonth(statementGroups.keys.maxOrNull() ?: throw NoSuchElementException())
    }

    fun getStatementsByMonth(month: Int) {
        selectedMonth = month
        _pickersState.postValue(month to selectedYear)
        // An empty map means the year has no statements at all, while a missing key means the year
        // has some but none in this month; each case gets its own message.
        if (statementGroups.isEmpty()) {
            val message = getString(R.string.statements_empty_result)
            sendState(State.EmptyStatementsState(message))
        } else if (statementGroups[selectedMonth] == null) {
            val message = getString(R.string.statements_empty_reports_error)
            sendState(State.EmptyStatementsState(message))
        } else {
            val statements = statementGroups[selectedMonth]!!
            sendState(State.StatementsState(statements))
        }
    }

    fun loadStatementsByYear(year: Int) {
        // Asking for the year already loaded does nothing: no reload and no new state.
        if (selectedYear == year) return
        selectedYear = year
        _pickersState.postValue(selectedMonth to selectedYear)
        sendState(State.LoadingStatementsState)
        // Cancelling the earlier job keeps a slower previous year's result from overwriting this
        // year's groups.
        loadStatementsJob?.cancel()
        loadStatementsJob = launch {
            val state = statementsRepository.loadStatementsByYear(year)
            // Cleared before the result is checked, so an error or empty result leaves no groups
            // from an earlier year.
            statementGroups = emptyMap()
            if (state is ScreenState.Success<*>) {
                (state.data as? List<Statement>)?.let {
                    // Group statements by the month in which their period starts
                    statementGroups = it.groupBy { statement ->
                        calendar.time = statement.period.startDate
                        // A period starting on 15 March gives MONTH 2, so that statement lands
                        // under key 2.
                        calendar.get(Calendar.MONTH)
                    }
                    selectLatestStatement()
                }
            } else if (state is ScreenState.Empty) {
                sendState(State.EmptyStatementsState(getString(R.string.statements_empty_result)))
            } else {
                sendState(state)
            }
        }
    }

    fun openReportsDialog(statementId: UUID) {
        sendState(ScreenState.Loading)
        launch {
            val state = statementsRepository.loadReportsByStatementId(statementId)
            if (state is ScreenState.Success<*>) {
                val reports: ArrayList<ReportListItem> =
                    ArrayList((state.data as? ArrayList<Report>)!!.map { ReportListItem(it) })
                // A lone report is pre-checked.
                if (reports.size == 1) {
                    reports[0].isChecked = true
                }
                sendState(State.ReportsState(statementId, reports))
            } else {
                sendState(state)
            }
        }
    }

    sealed class State : ScreenState() {
        object LoadingStatementsState : State()
        class StatementsState(val statements: List<Statement>) : State()
        class ReportsState(val statementId: UUID, val reportLists: ArrayList<ReportListItem>) : State()
        class EmptyStatementsState(val message: String) : State()
    }
}
