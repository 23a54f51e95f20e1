/*
 * Shows the driver app's system settings screen: toggles for traffic display and voice control,
 * dialogs for resetting settings and choosing a default navigator, a link to repair mode, and an
 * optional SumUp test transaction. Checkbox clicks write straight into
 * PreferencesManager.AppSettings.System. A coroutine tied to the view lifecycle reads those
 * preferences back every second, so the screen also shows changes made elsewhere, such as a
 * navigator picked in the dialog. The SumUp test result goes from SumupTestViewModel's state
 * either to the activity-level view model, which starts the payment flow, or to an error dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsSystemBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.ChooseNavigatorDialog
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.ResetDASettingsConfirmationDialog
import com.telsaria.taxi.mobile.driver.ui.settings.vm.SumupTestViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SystemSettingsFragment : BaseSettingsFragment() {

    companion object {

        fun create() = SystemSettingsFragment()
    }

    // ViewModels
    private val sumupTestViewModel by viewModels<SumupTestViewModel>()
    /**
     * Used here only to start the SumUp payment flow after a successful test transaction.
     */
    private val activityViewModel by extActivityViewModels<MainActivityViewModel>()

    // View binding
    private val binding: FragmentSettingsSystemBinding by
        FragmentViewBindingProperty(FragmentViewBinder(FragmentSettingsSystemBinding::class.java)::bind)

    /** Обновляем значение кнопки default navigator. */
    private fun updateDefaultNavigatorValue() = with(binding) {
        // A null stored navigator falls back to the "not selected" string; otherwise the value's
        // toString() is shown.
        defaultNavigatorValue.text = PreferencesManager.AppSettings.System.defaultNavigator?.toString()
            ?: getString(R.string.systemSettingsFragment_navigatorNotSelected)
    }

    /** Обновляем состояние чекбоксов (показ трафика, голосовое управление). */
    private fun updateCheckBoxStates() = with(binding) {
        val system = PreferencesManager.AppSettings.System
        // Runs once at view creation and then on every tick of the refresh loop, so the checkboxes
        // follow preference changes made outside this screen.
        showTrafficCheckBox.isChecked = system.isShowTraffic
        voiceControlCheckBox.isChecked = system.isVoiceControlEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            // toolbar
            toolbarView.onBackClick { mainActivity().onBackPressed() }

            // reset (настройки)
            resetSettingsLayout.setOnClickListener(
                object : SingleClickAdapter() {

                    override fun onOneClick(v: View?) {
                        showDialogFragment(ResetDASettingsConfirmationDialog())
                    }
                }
            )

            // Открывем режим ремонта
            repairModeLayout.setOnClickListener(
                object : SingleClickAdapter() {

                    override fun onOneClick(v: View?) {
                        changeFragment(RepairModeSettingsFragment())
                    }
                }
            )

            // voice control
            voiceControlCheckBox.setOnClickListener(
                object : SingleClickAdapter() {

                    override fun onOneClick(v: View?) {
                        // The new state must be stored right away, because the once-per-second
                        // refresh reads the preference back and would otherwise overwrite the
                        // checkbox.
                        binding.voiceControlCheckBox.isChecked = !binding.voiceControlCheckBox.isChecked
                        PreferencesManager.AppSettings.System.isVoiceControlEnabled = binding.voiceControlCheckBox.isChecked
                    }
                }
            )

            // show traffic
            showTrafficCheckBox.setOnClickListener(
                object : SingleClickAdapter() {

                    override fun onOneClick(v: View?) {
                        Logger.i("Show traffic option selected")

                        binding.showTrafficCheckBox.isChecked = !binding.showTrafficCheckBox.isChecked
                        PreferencesManager.AppSettings.System.isShowTraffic = binding.showTrafficCheckBox.isChecked
                        // mapFragment may be null, in which case the safe call skips the map
                        // update and only the preference changes.
                        mainActivity().mapFragment?.updateShowTrafficSetting()
                    }
                }
            )

            // default navigator
            defaultNavigatorLayout.setOnClickListener(
                object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        Logger.i("Select default navigator option selected")
                        val chooseNavigatorBottomSheetDialog = ChooseNavigatorDialog.create()
                        // No result callback is wired here; the chosen navigator appears through
                        // the periodic updateDefaultNavigatorValue call.
                        showDialogFragment(chooseNavigatorBottomSheetDialog)
                    }
                }
            )

            // voice control - hidden
            voiceControlLayout.visibility = View.GONE

            // SumUp (test)
            sumupLayout.apply {
                // Visibility is decided once when the view is created; the refresh loop does not
                // re-check sumupEnabled.
                visibility = if (PreferencesManager.AppSettings.Sumup.sumupEnabled) View.VISIBLE else View.GONE
                setOnClickListener(
                    object : SingleClickAdapter() {
                        override fun onOneClick(v: View?) {
                            Logger.v("Test SumUp clicked")
                            // The outcome is not handled here but arrives through
                            // sumupTestViewModel.state, observed at the end of onViewCreated.
                            sumupTestViewModel.runSumupTestTransaction()
                        }
                    }
                )
            }
        }

        // Обновляем состояния кнопок каждую секунду
        updateCheckBoxStates()
        // Launched in the view lifecycle scope, so the loop is cancelled when the view is
        // destroyed and not only when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {

            // The block is cancelled on stop and started again on each start, so the screen
            // refreshes every 1000 ms only while it is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both isActive and the cancellable delay end the loop once repeatOnLifecycle
                // cancels the block.
                while (isActive) {
                    updateDefaultNavigatorValue()
                    updateCheckBoxStates()
                    delay(1000)
                }
            }
        }

        // SumUp (test)
        sumupTestViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                // Any Success, whatever its payload type, starts the payment flow; states that are
                // neither Success nor Error are ignored.
                activityViewModel.startSumupPaymentFlow()
            } else if (state is ScreenState.Error) {
                showErrorDialogFragment(state)
            }
        }
    }

    /**
     * Layout resource for this screen, the one FragmentSettingsSystemBinding binds to.
     */
    override fun getLayoutId() = R.layout.fragment__settings_system
}
