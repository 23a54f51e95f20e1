/*
 * Shows a driver's job-allocation preferences as five checkboxes plus a run-in distance row, and
 * lets the driver edit and save them. Each checkbox click flips the box and writes the new value
 * into the matching view-model field. The save button asks the view model to persist those fields.
 * The view model's state stream drives the progress indicator and error dialog, and on success
 * fills the boxes and the distance label from stored preferences. The distance itself is picked in
 * a separate dialog whose choice comes back through a fragment-result listener and is copied into
 * both the label and the view model.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.AllocationPreferences
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.FragmentSettingsAllocationPreferencesBinding

class AllocationPreferencesFragment : BaseSettingsFragment() {

    /**
     * View binding for this fragment's layout; it is only valid between view creation and
     * destruction, so it is touched only from onViewCreated and the callbacks registered there.
     */
    private val binding by viewBinding<FragmentSettingsAllocationPreferencesBinding>()

    private val viewModel by viewModels<AllocationPreferencesViewModel>()

    override fun getLayoutId() = R.layout.fragment__settings_allocation_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbarView.onBackClick {
                Logger.v("Toolbar onBackClick")
                mainActivity().onBackPressed()
            }

            // Each box starts unchecked until a Success state arrives with stored values; on an
            // Empty state it stays at this default.
            hourlyRateJobsCheckBox.isChecked = false
            hourlyRateJobsCheckBox.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    Logger.d("Hourly Rate Jobs option selected")
                    // Flips the box and then reads it back, so the view-model field always
                    // receives the value the box now shows; the other four handlers follow the
                    // same pattern.
                    hourlyRateJobsCheckBox.isChecked = !hourlyRateJobsCheckBox.isChecked
                    viewModel.hourlyRateJobsEnabled = hourlyRateJobsCheckBox.isChecked
                }
            })

            deliveriesCheckBox.isChecked = false
            deliveriesCheckBox.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    Logger.d("Deliveries option selected")
                    deliveriesCheckBox.isChecked = !deliveriesCheckBox.isChecked
                    viewModel.deliveriesEnabled = deliveriesCheckBox.isChecked
                }
            })

            lapLocalCheckBox.isChecked = false
            lapLocalCheckBox.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    Logger.d("LAP Local selected")
                    lapLocalCheckBox.isChecked = !lapLocalCheckBox.isChecked
                    viewModel.lapLocalEnabled = lapLocalCheckBox.isChecked
                }
            })

            scheduledJobsCheckBox.isChecked = false
            scheduledJobsCheckBox.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    Logger.d("Scheduled Jobs option selected")
                    scheduledJobsCheckBox.isChecked = !scheduledJobsCheckBox.isChecked
                    viewModel.scheduledJobsEnabled = scheduledJobsCheckBox.isChecked
                }
            })

            cashCheckBox.isChecked = false
            cashCheckBox.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    Logger.d("Cash option selected")
                    cashCheckBox.isChecked = !cashCheckBox.isChecked
                    viewModel.cashEnabled = cashCheckBox.isChecked
                }
            })

            // Only asks the view model to persist; any loading, success or error that follows
            // reaches the screen through the state observer below.
            saveButtonView.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    viewModel.savePreferences()
                }
            })

            // Opens the distance picker; its selection is not returned here but through the result
            // listener set up in setParentFragmentListener.
            maxRunInDistanceLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    val dialogFragment = RunInDistanceDialog.create()
                    showDialogFragment(dialogFragment)
                }
            })
        }

        viewModel.run {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // binding is never touched after that.
            state.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is ScreenState.Loading -> showProgress()
                    is ScreenState.Empty -> hideProgress()
                    is ScreenState.Success<*> -> {
                        hideProgress()
                        // The safe cast skips the update when Success carries anything other than
                        // AllocationPreferences, leaving the boxes as they were.
                        val preferences = state.data as? AllocationPreferences
                        if (preferences != null) {
                            with(binding) {
                                hourlyRateJobsCheckBox.isChecked =
                                    preferences.hourlyRateJobsEnabled
                                deliveriesCheckBox.isChecked = preferences.deliveriesEnabled
                                lapLocalCheckBox.isChecked = preferences.lapLocalEnabled
                                scheduledJobsCheckBox.isChecked = preferences.scheduledJobsEnabled
                                cashCheckBox.isChecked = preferences.cashEnabled

                                // The stored distance is mapped back to its RunInDistanceType only
                                // to pick the label text; the view model's runInDistance is not
                                // changed here.
                                maxRunInDistanceValue.text = getString(
                                    RunInDistanceType.byDistance(
                                        preferences.runInDistance
                                    ).titleResId
                                )
                            }
                        }
                    }
                    is ScreenState.Error -> {
                        // Progress is hidden before the error dialog appears so the two do not
                        // show together.
                        hideProgress()
                        showErrorDialogFragment(state)
                    }
                }
            }
        }

        // Called after the observers so the listener is tied to the current view lifecycle; when
        // the view is recreated, a fresh listener replaces the one removed with the old view.
        setParentFragmentListener()
    }

    /**
     * Listens on the activity's fragment manager under the request key; the lifecycle owner
     * removes the listener when this view is destroyed.
     */
    private fun setParentFragmentListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            val runInDistanceType =
                bundle.getParcelable<RunInDistanceType>(MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_RESULT)

            // A bundle without a RunInDistanceType under the result key is ignored; otherwise the
            // label and the view model's runInDistance are updated together so they match.
            runInDistanceType?.let {
                binding.maxRunInDistanceValue.text = getString(it.titleResId)
                viewModel.runInDistance = it.distance
            }
        }
    }

    companion object {
        private const val MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_KEY =
            "MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_KEY"
        private const val MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_RESULT =
            "MAX_RUN_IN_DISTANCE_DIALOG_REQUEST_RESULT"

        /**
         * Builds the fragment with no arguments; the view model supplies all of its data.
         */
        fun create() = AllocationPreferencesFragment()
    }

}
