/*
 * Shows a debug settings screen of nine check boxes, each tied to one boolean in
 * PreferencesManager.AppSettings.Debug. When the view is created, each box is first set from its
 * stored value and then given a click handler that inverts the box and writes the new state back
 * to that same preference. The preferences are the only state, so reopening the screen shows
 * whatever the last click stored. The toolbar's back action is passed on to the main activity.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsDebugBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment

class DebugSettingsFragment : BaseSettingsFragment() {

    override fun getLayoutId() = R.layout.fragment__settings_debug

    /**
     * The binding is built through the delegate from the generated binding class's bind method, so
     * it can only be read once the fragment has a view, which is why all access happens in
     * onViewCreated.
     */
    private val binding: FragmentSettingsDebugBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsDebugBinding::class.java)::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class runs first, before any binding access below.
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbarView.onBackClick {
                mainActivity().onBackPressed()
            }
            // Every block below follows the same order: read the preference into isChecked, then
            // attach the listener. Setting the initial state before the listener exists means that
            // step writes nothing back.
            with(showAtPickUpRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showRadiusAtPickUp
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        // The handler inverts the box itself and stores the result. For example,
                        // if the stored value is false, the box opens unchecked, and one handled
                        // click sets it to true and saves true.
                        isChecked = !isChecked
                        // This names the box explicitly, while the blocks below use the bare
                        // isChecked of the with receiver; both read the same view's state after
                        // the inversion above.
                        PreferencesManager.AppSettings.Debug.showRadiusAtPickUp =
                            showAtPickUpRadiusCheckBox.isChecked
                    }
                })
            }
            with(showFarAwayFromPickUpRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showRadiusFarawayFromPickUp
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        // The preference key differs from the box name ("Faraway" against
                        // "FarAway"), so match them by this assignment, not by spelling.
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showRadiusFarawayFromPickUp =
                            isChecked
                    }
                })
            }
            with(showAtIntermediateRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showRadiusAtIntermediate
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showRadiusAtIntermediate =
                            isChecked
                    }
                })
            }
            with(showManualSWRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showRadiusManualSW
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showRadiusManualSW =
                            isChecked
                    }
                })
            }
            with(showAtDropOffRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showRadiusAtDropOff
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showRadiusAtDropOff =
                            isChecked
                    }
                })
            }
            with(showDropIn5RadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showRadiusDropIn5
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showRadiusDropIn5 =
                            isChecked
                    }
                })
            }
            // The finish-allowance minimum and maximum are two separate preferences, so each box
            // switches only its own bound.
            with(showFinishAllowanceMinRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showMinRadiusFinishAllowance
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showMinRadiusFinishAllowance =
                            isChecked
                    }
                })
            }
            with(showFinishAllowanceMaxRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showMaxRadiusFinishAllowance
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showMaxRadiusFinishAllowance =
                            isChecked
                    }
                })
            }
            // This is the last of the nine boxes, and it follows the same read, invert and store
            // cycle as the rest.
            with(showAwayFromDropRadiusCheckBox) {
                isChecked = PreferencesManager.AppSettings.Debug.showRadiusAwayFromDrop
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(v: View?) {
                        isChecked = !isChecked
                        PreferencesManager.AppSettings.Debug.showRadiusAwayFromDrop =
                            isChecked
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Takes no arguments and returns a new fragment on each call; its state comes from
         * preferences, not from a bundle.
         */
        fun create() = DebugSettingsFragment()
    }
}
