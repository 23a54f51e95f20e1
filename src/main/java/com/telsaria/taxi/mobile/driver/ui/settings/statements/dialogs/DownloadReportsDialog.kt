/*
 * Shows a non-cancellable dialog that lists reports for one statement, lets the user select some,
 * and hands the selection to an activity-scoped view model for download. The arguments packed by
 * create feed this dialog's own DownloadReportsViewModel through a factory. That model's state
 * LiveData fills the list, shows toast messages and triggers the final handoff. On the positive
 * button, the availability check runs directly when is29Api is true; otherwise
 * WRITE_EXTERNAL_STORAGE is requested first. onViewCreated reads both lateinit bindings, so the
 * inflation callbacks must have set them before it runs.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements.dialogs

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.is29Api
import com.telsaria.taxi.mobile.driver.core.utils.isShouldShowRationale
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogDownloadReportsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogDownloadReportsBottomButtomBinding
import com.telsaria.taxi.mobile.driver.db.data.Report
import com.telsaria.taxi.mobile.driver.ui.settings.statements.adapter.ReportListItem
import com.telsaria.taxi.mobile.driver.ui.settings.statements.adapter.ReportsAdapter
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DownloadReportActionViewModel
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DownloadReportsViewModel
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DownloadReportsViewModel.State
import java.util.ArrayList
import java.util.UUID

class DownloadReportsDialog : BaseDialog() {

    companion object {

        private const val ARG_STATEMENT_ID = "ARG_STATEMENT_ID"
        private const val ARG_REPORTS = "ARG_REPORTS"

        const val PERMISSION_RATIONALE_REQUEST_KEY = "PERMISSION_RATIONALE_REQUEST_KEY"

        /**
         * The statement id is stored as Serializable and the list as a parcelable ArrayList under
         * the private keys, which the view model factory reads back. A renamed key must change in
         * both places.
         */
        fun create(statementId: UUID, reportLists: ArrayList<ReportListItem>) =
            DownloadReportsDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_STATEMENT_ID, statementId)
                    putParcelableArrayList(ARG_REPORTS, reportLists)
                }
            }
    }

    override fun getContentLayoutResId() = R.layout.layout__dialog_download_reports
    override fun getBottomButtonContentViewLayoutResId() = R.layout.layout__dialog_download_reports_bottom_buttom

    private lateinit var binding: LayoutDialogDownloadReportsBinding
    private lateinit var bottomButtonsBinding: LayoutDialogDownloadReportsBottomButtomBinding

    /**
     * With cancelling off, the dialog closes only through the negative button or after the
     * download handoff.
     */
    override var isCancellable: Boolean = false

    private val permission = WRITE_EXTERNAL_STORAGE

    override val title: String
        get() = getString(R.string.downloadReportsDialog_title)

    private val viewModel by viewModels<DownloadReportsViewModel> {
        viewModelFactory {
            val arguments = requireArguments()
            val statementId = arguments.getSerializable(ARG_STATEMENT_ID) as UUID
            // getParcelableArrayList can return null; the cast to the non-null MutableList then
            // throws, so create must always be used to build this dialog.
            val reports = arguments.getParcelableArrayList<ReportListItem>(ARG_REPORTS) as MutableList<ReportListItem>
            DownloadReportsViewModel(statementId, reports)
        }
    }

    // region Activity results

    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // A granted permission leads to the same availability check that the is29Api branch
            // runs without asking.
            viewModel.checkDownloadAvailable()
        } else {
            val isShowRationale =
                requireActivity().isShouldShowRationale(permission)
            // A denial where isShouldShowRationale is false posts an empty bundle under
            // PERMISSION_RATIONALE_REQUEST_KEY for whichever fragment-result listener the caller
            // registered. When it is true, the denial is dropped silently.
            if (!isShowRationale) {
                setFragmentResult(PERMISSION_RATIONALE_REQUEST_KEY, bundleOf())
            }
        }
    }

    // endregion

    private val actionViewModel by activityViewModels<DownloadReportActionViewModel>()

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onBottomButtonContentViewInflated(bottomContentView: View) {
        bottomButtonsBinding = provideBinding(bottomContentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setupUI()
        bottomButtonsBinding.setupUI()
        setupViewModel()
    }

    private fun LayoutDialogDownloadReportsBinding.setupUI() {
        recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            // Row clicks only forward the Report to the view model; the adapter keeps no selection
            // of its own.
            adapter = ReportsAdapter(object : ReportsAdapter.OnReportClickListener {
                override fun onClick(report: Report) {
                    viewModel.selectReport(report)
                }
            })
        }
    }

    private fun LayoutDialogDownloadReportsBottomButtomBinding.setupUI() {
        bottomButtons.apply {
            onNegativeClick { dismiss() }
            onPositiveClick {
                // Only the pre-is29Api branch goes through the permission launcher; both branches
                // end in checkDownloadAvailable once allowed.
                if (is29Api) {
                    viewModel.checkDownloadAvailable()
                } else {
                    requestPermissionLauncher.launch(permission)
                }
            }
        }
    }

    private fun setupViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Success<*> -> {
                    // The safe cast cannot check element types; a null or non-list payload leaves
                    // the adapter's current list unchanged.
                    val list = state.data as? MutableList<ReportListItem>
                    if (list != null) {
                        (binding.recycler.adapter as ReportsAdapter).submitList(list)
                    }
                }
                is State.DownloadUnavailableState -> showToast(state.message)
                is State.DownloadReportsState -> {
                    // actionViewModel is shared with the activity, so the download request
                    // outlives this dialog. That lets dismiss run right after handing it over.
                    actionViewModel.downloadReports(state.statementId, state.selectedReports)
                    dismiss()
                }
            }
        }
    }
}
