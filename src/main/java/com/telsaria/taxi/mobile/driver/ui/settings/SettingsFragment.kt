/*
 * Shows the driver settings menu. Each row, on a single click through SingleClickAdapter, logs the
 * choice and opens its sub-screen with changeFragment. The debug row is hidden in release builds.
 * The personal info, vehicle and statements rows are wired only after the view model's state
 * reports a Success holding a Driver, so until then they have no click handlers.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isReleaseBuild
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsBinding
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.statements.StatementsContainerFragment
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DriverSettingsViewModel

open class SettingsFragment : BaseSettingsFragment() {
    companion object {
        /**
         * Takes the fragment from fragmentInjector instead of calling the constructor.
         */
        fun create(): SettingsFragment = fragmentInjector.settingsFragment
    }

    override fun getLayoutId(): Int = R.layout.fragment__settings

    private val viewModel: DriverSettingsViewModel by extViewModels()

    val binding: FragmentSettingsBinding by viewBinding()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarView.onBackClick {
            Logger.v("Toolbar onBackClick")
            // Back in the toolbar hands off to the activity's own back handling rather than
            // popping a fragment here.
            mainActivity().onBackPressed()
        }

        binding.connectionsLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.v("Connection settings selected")
                changeFragment(ConnectionsSettingsFragment.create())
            }
        })
        binding.systemLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.v("System settings selected")
                changeFragment(SystemSettingsFragment.create())
            }
        })
        binding.displayLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.v("Display settings selected")
                changeFragment(DisplaySettingsFragment.create())
            }
        })
        binding.soundsLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.v("Sound settings selected")
                changeFragment(SoundsSettingsFragment.create())
            }
        })

        // The debug row still gets its listener below, but in release builds it is GONE, so it
        // cannot be tapped.
        binding.debugLayout.visibility = if (isReleaseBuild()) View.GONE else View.VISIBLE
        binding.debugLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.v("Debug setting selected")
                changeFragment(DebugSettingsFragment.create())
            }
        })

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // Loading or error states, and Success data that is not a Driver, leave the driver rows as
        // they were.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                val driverInfo = state.data as? Driver
                driverInfo?.let { driver ->
                    updateDriverViews(driver)
                }
            }
        }
    }

    /**
     * Runs on every Success emission, and each run sets fresh listeners that replace the previous
     * ones, so the rows always open screens built from the latest Driver.
     */
    open fun updateDriverViews(driver: Driver) {
        binding.personalInfoLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.v("Driver info settings selected")
                changeFragment(InfoSettingsFragment.create(driver))
            }
        })
        // A driver with a vehicle gets a vehicle row that opens info settings for that vehicle.
        driver.vehicle?.let { vehicle ->
            binding.vehicleInfoLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.v("Vehicle info settings selected")
                    changeFragment(InfoSettingsFragment.create(vehicle))
                }
            })
        } ?: kotlin.run {
            // With no vehicle, the row is hidden instead of being left without a handler.
            binding.vehicleInfoLayout.visibility = View.GONE
        }
        // With null settings, the statements row keeps the visibility from the layout and gets no
        // listener. With enableShowStatements false, the row is set to GONE, and its listener is
        // still attached.
        driver.settings?.let { settings ->
            binding.statementsLayout.visibility =
                if (settings.enableShowStatements) View.VISIBLE else View.GONE
            binding.statementsLayout.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.v("Statements selected")
                    changeFragment(StatementsContainerFragment())
                }
            })

        }
    }

}
