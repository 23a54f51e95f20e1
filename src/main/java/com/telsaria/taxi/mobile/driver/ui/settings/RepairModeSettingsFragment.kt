/*
 * Offers two maintenance actions on a settings screen: one button calls clearData on app, the
 * other calls forceCloseApp on the hosting activity. Both click handlers are registered through
 * SingleClickAdapter and run in its onOneClick. The toolbar back button hands control to the main
 * activity's back handling.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.clearData
import com.telsaria.taxi.mobile.driver.core.utils.forceCloseApp
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsRepairModeBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment

class RepairModeSettingsFragment : BaseSettingsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment__settings_repair_mode

    private val binding: FragmentSettingsRepairModeBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsRepairModeBinding::class.java)::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbarView.onBackClick { mainActivity().onBackPressed() }
            clearDataButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    // Runs straight from the tap with no confirmation step, so the action applies
                    // as soon as onOneClick fires.
                    app.clearData()
                }
            })

            forceCloseButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    // Uses requireActivity(), which throws if the fragment is no longer attached
                    // when the click arrives.
                    requireActivity().forceCloseApp()
                }
            })
        }
    }

}
