/*
 * Lets the driver choose which status the app starts in, and saves that choice in
 * PreferencesManager.AppSettings.Display.initiatingStatus. onViewCreated wires the back button,
 * then initInitiatingStatusValues checks the box that matches the stored value and attaches click
 * handlers. Each handler writes the new value and clears the other two boxes by hand. The offline
 * and on-break rows are made visible when a Driver delivered through DriverSettingsViewModel's
 * state lists those statuses. initInitiatingScreenValues follows the same pattern for the start
 * screen, keyed by four string constants.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsDisplayStartMenuBinding
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DriverSettingsViewModel

class DisplayStartMenuSettingsFragment: BaseSettingsFragment() {

    companion object {
        /**
         * The factory takes no arguments, so the fragment is created without a Bundle.
         */
        fun create() = DisplayStartMenuSettingsFragment()
    }

    override fun getLayoutId() = R.layout.fragment__settings_display_start_menu

    private val binding by FragmentViewBindingProperty(FragmentViewBinder(FragmentSettingsDisplayStartMenuBinding::class.java)::bind)

    private val viewModel by extViewModels<DriverSettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbarView.onBackClick {
                mainActivity().onBackPressed()
            }

            // Runs once per view creation, before the state observer delivers anything, so the
            // check marks reflect the stored preference regardless of the driver data.
            initInitiatingStatusValues()

        }

        // Only Success results are handled, and other ScreenState values leave the rows unchanged.
        // The observer is tied to viewLifecycleOwner, so it stops with the view and binding is
        // only touched while the view exists.
        viewModel.state.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ScreenState.Success<*> -> {
                    // This is a safe cast: if data is not a Driver, driver is null and no row is
                    // revealed.
                    val driver: Driver? = result.data as? Driver
                    // Only the statuses allowed by the driver's settings are shown
                    driver?.settings?.statuses?.forEach {
                        // Visibility is only ever set to VISIBLE here and never reset. ONLINE and
                        // any other status fall to the else branch, which moves on to the next
                        // element like continue. Example: statuses [ONLINE, ON_BREAK] reveals only
                        // the on-break row.
                        when (it) {
                            DriverStatus.OFFLINE ->binding.offlineRadioButtonLayout.visibility = View.VISIBLE
                            DriverStatus.ON_BREAK ->binding.onBreakRadioButtonLayout.visibility = View.VISIBLE
                            else -> return@forEach
                        }
                    }
                }
            }
        }
    }

    private fun initInitiatingStatusValues() {

        // A stored status outside these three leaves every box unchecked.
        when (PreferencesManager.AppSettings.Display.initiatingStatus) {
            DriverStatus.ONLINE -> binding.online.isChecked = true
            DriverStatus.OFFLINE -> binding.offline.isChecked = true
            DriverStatus.ON_BREAK -> binding.onBreak.isChecked = true
            else -> Unit
        }

        // Each handler writes the preference first, then sets all three check states explicitly,
        // so exactly one box stays checked after any click. Adding a status means updating every
        // handler.
        binding.online.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                PreferencesManager.AppSettings.Display.initiatingStatus = DriverStatus.ONLINE
                binding.online.isChecked = true
                binding.offline.isChecked = false
                binding.onBreak.isChecked = false
            }
        })

        binding.offline.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                PreferencesManager.AppSettings.Display.initiatingStatus = DriverStatus.OFFLINE
                binding.offline.isChecked = true
                binding.online.isChecked = false
                binding.onBreak.isChecked = false
            }
        })

        binding.onBreak.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                PreferencesManager.AppSettings.Display.initiatingStatus = DriverStatus.ON_BREAK
                binding.onBreak.isChecked = true
                binding.online.isChecked = false
                binding.offline.isChecked = false
            }
        })
    }

    private fun initInitiatingScreenValues() {

        // This uses the same scheme for the start screen, matched on raw strings. The strings
        // written by the handlers below must stay identical to these cases, or the stored choice
        // will not be re-checked when the screen opens.
        when (PreferencesManager.AppSettings.Display.initiatingScreen) {
            "SCREEN_PREBOOKED" -> binding.prebookedJobs.isChecked = true
            "SCREEN_DASHBOARD" -> binding.dashboard.isChecked = true
            "SCREEN_MAP" -> binding.map.isChecked = true
            "SCREEN_SCHEDULED_JOBS" -> binding.scheduledJobs.isChecked = true
            else -> Unit
        }

    // Each screen handler stores its own constant, checks its own box and clears the other three.
    binding.map.setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(v: View?) {
            PreferencesManager.AppSettings.Display.initiatingScreen = "SCREEN_MAP"
            binding.map.isChecked = true
            binding.dashboard.isChecked = false
            binding.prebookedJobs.isChecked = false
            binding.scheduledJobs.isChecked = false
        }
    })

    binding.scheduledJobs.setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(v: View?) {
            PreferencesManager.AppSettings.Display.initiatingScreen = "SCREEN_SCHEDULED_JOBS"
            binding.scheduledJobs.isChecked = true
            binding.dashboard.isChecked = false
            binding.prebookedJobs.isChecked = false
            binding.map.isChecked = false
        }
    })

    binding.prebookedJobs.setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(v: View?) {
            PreferencesManager.AppSettings.Display.initiatingScreen = "SCREEN_PREBOOKED"
            binding.prebookedJobs.isChecked = true
            binding.dashboard.isChecked = false
            binding.scheduledJobs.isChecked = false
            binding.map.isChecked = false
        }
    })

    binding.dashboard.setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(v: View?) {
            PreferencesManager.AppSettings.Display.initiatingScreen = "SCREEN_DASHBOARD"
            binding.dashboard.isChecked = true
            binding.prebookedJobs.isChecked = false
            binding.scheduledJobs.isChecked = false
            binding.map.isChecked = false
        }
    })
    }

}
