/*
 * Shows the display settings menu, where each row opens a more specific display settings screen
 * through changeFragment. All views are wired once in onViewCreated, and the fonts row is hidden
 * there.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsDisplayBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment

open class DisplaySettingsFragment : BaseSettingsFragment() {

    companion object {
        fun create(): DisplaySettingsFragment {
            // Unlike the miscellaneous screen, this instance comes from the fragment injector's
            // displaySettingFragment rather than a constructor call, so whether it is new or
            // shared depends on the injector.
            return getFragmentInjector().displaySettingFragment
        }
    }

    val binding: FragmentSettingsDisplayBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsDisplayBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__settings_display

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back uses the same activity-level back handling as the subscreens.
        binding.toolbarView.onBackClick {
            mainActivity().onBackPressed()
        }
        binding.startMenuLayout.run {
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    // Each row builds its target screen with that screen's create() and hands it
                    // to changeFragment from BaseSettingsFragment.
                    changeFragment(DisplayStartMenuSettingsFragment.create())
                }
            })
        }
        binding.fontsLayout.run {
            // The fonts row is hidden with GONE, so it takes no space and cannot be tapped. It
            // still gets a listener, which opens DisplayFontSettingsFragment only if the row is
            // made visible again.
            visibility = View.GONE
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    changeFragment(DisplayFontSettingsFragment.create())
                }
            })
        }
        binding.buttonsLayout.run {
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    changeFragment(DisplayButtonsSettingsFragment.create())
                }
            })
        }
        binding.miscellaneousLayout.run {
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    // Opens DisplayMiscSettingsFragment, whose create() makes a new instance on
                    // every tap.
                    changeFragment(DisplayMiscSettingsFragment.create())
                }
            })
        }
    }
}
