/*
 * Hosts the statements screen. It places a period picker and a statements list as child fragments.
 * It shows progress or an error dialog while the view model loads reports, and opens a download
 * dialog when reports arrive. Two result listeners on the activity's fragment manager chain
 * together: a rationale request shows a confirm dialog tagged with OPEN_SETTINGS_REQUEST_KEY, and
 * a positive answer to that dialog opens this app's system settings page.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.statements

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.addIfNull
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.databinding.FragmentStatementsBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.statements.dialogs.DownloadReportsDialog
import com.telsaria.taxi.mobile.driver.ui.settings.vm.StatementsViewModel

class StatementsContainerFragment : BaseSettingsFragment() {

    companion object {

        /**
         * Shared by the confirm dialog in showExplanationDialog and the listener in onCreate; both
         * must use the same key or the confirmation is never received.
         */
        const val OPEN_SETTINGS_REQUEST_KEY = "STATEMENTS_OPEN_SETTINGS_REQUEST_KEY"
    }

    private val viewModel: StatementsViewModel by viewModels()
    private val binding: FragmentStatementsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentStatementsBinding::class.java)::bind
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listeners sit on the activity's fragment manager with this fragment as lifecycle
        // owner, so results are delivered only while it is at least started and the listeners are
        // dropped when it is destroyed.
        with(mainActivity().supportFragmentManager) {
            setFragmentResultListener(
                "PERMISSION_RATIONALE_REQUEST_KEY",
                this@StatementsContainerFragment
            ) { _, _ ->
                showExplanationDialog()
            }
            setFragmentResultListener(
                OPEN_SETTINGS_REQUEST_KEY,
                this@StatementsContainerFragment
            ) { _, bundle ->
                if (bundle.getInt("REQUEST_RESULT") == Activity.RESULT_OK) {
                    openApplicationSettings()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.apply {
            addIfNull(binding.selectPeriodContainer.id, StatementsSelectPeriodFragment())
            addIfNull(binding.statementsRecyclerContainer.id, StatementsRecyclerFragment())
        }

        binding.toolbarView.onBackClick { mainActivity().onBackPressed() }

        // Error and ReportsState both hide the progress shown by Loading before opening their
        // dialog, so the progress indicator is not left over it.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Error -> {
                    hideProgress()
                    showErrorDialogFragment(state)
                }
                is ScreenState.Loading -> {
                    showProgress(getString(R.string.statementsFragment_download_report_msg))
                }
                is StatementsViewModel.State.ReportsState -> {
                    hideProgress()
                    // The statement id and report lists from the state are passed to the dialog,
                    // which lets the user download those reports.
                    showDialogFragment(DownloadReportsDialog.create(state.statementId, state.reportLists))
                }
            }
        }
    }

    private fun openApplicationSettings() {
        val intent = Intent()
        intent.apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The "package:" URI with this app's package name makes the settings action open this
            // app's own details page.
            data = Uri.parse("package:" + App.instance.packageName)
        }
        startActivity(intent)
    }

    /**
     * Uses requireContext, so it must run while attached; it is only called from the rationale
     * listener, which fires while the fragment is started.
     */
    private fun showExplanationDialog() {
        val title = requireContext().getString(R.string.statementsNoWritePermission_title)
        val message = requireContext().getString(R.string.statementsNoWritePermission_message)
        val settingsString = requireContext().getString(R.string.statementsNoWritePermission_settings)

        showDialogFragment(
            ConfirmDialog.create(
                title = title,
                message = message,
                positiveButtonTitle = settingsString,
                requestKey = OPEN_SETTINGS_REQUEST_KEY
            )
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment__statements
}
