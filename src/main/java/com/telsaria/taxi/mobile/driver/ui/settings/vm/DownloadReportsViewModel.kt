/*
 * Holds the checkable report list of one statement for a selection dialog and turns the user's
 * choice into a download request. Creation and every toggle emit Success with the same list
 * instance. checkDownloadAvailable emits either a message asking the user to select files, or
 * DownloadReportsState carrying the checked reports in list order.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Report
import com.telsaria.taxi.mobile.driver.ui.settings.statements.adapter.ReportListItem
import java.util.UUID

class DownloadReportsViewModel(
    private val statementId: UUID,
    private val reportLists: List<ReportListItem>
) : BaseViewModel() {

    init {
        sendState(ScreenState.Success(reportLists))
    }

    fun checkDownloadAvailable() {
        if (reportLists.none { it.isChecked }) {
            sendState(State.DownloadUnavailableState(getString(R.string.downloadReportsDialog_select_files_message)))
        } else {
            sendState(State.DownloadReportsState(statementId, reportLists.filter { it.isChecked }.map { it.report }))
        }
    }

    fun selectReport(report: Report) {
        // Only the first item whose report equals the argument is flipped. Items are mutated in
        // place. If nothing matches, the unchanged list is still re-emitted.
        reportLists.firstOrNull { it.report == report }?.let { item ->
            item.isChecked = !item.isChecked
        }
        sendState(ScreenState.Success(reportLists))
    }

    /**
     * Extending ScreenState lets these results travel through the same sendState channel as
     * Success and Error.
     */
    sealed class State : ScreenState() {
        class DownloadUnavailableState(val message: String) : State()
        class DownloadReportsState(val statementId: UUID, val selectedReports: List<Report>) : State()
    }
}
