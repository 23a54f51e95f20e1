/*
 * Builds the miscellaneous display settings screen, where the driver picks the day/night theme
 * mode, sizes the taximeter widget and toggles the overlay widget. onViewCreated wires the back
 * button, then runs initDayNightModeViews and initTaximeterViews before it sets up the overlay
 * checkbox. Each control reads its starting state from PreferencesManager.AppSettings and writes
 * every user change straight back there, so the fragment keeps no copy of its own. The three theme
 * buttons are kept mutually exclusive by hand in each click handler. The taximeter preview is
 * rescaled from the stored scale whenever that scale changes.
 */
package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsDisplayMiscBinding
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsSeekBar

class DisplayMiscSettingsFragment : BaseSettingsFragment() {

    companion object {
        /**
         * Returns a new instance built with the no-argument constructor, with no arguments bundle
         * attached.
         */
        fun create(): DisplayMiscSettingsFragment {
            return DisplayMiscSettingsFragment()
        }
    }

    /**
     * View binding is obtained through the delegate using the generated bind method, and it is
     * read only from onViewCreated and the listeners that method installs.
     */
    private val binding: FragmentSettingsDisplayMiscBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsDisplayMiscBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__settings_display_misc

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's back click is forwarded to the activity's back handling instead of popping
        // this fragment directly.
        binding.toolbarView.onBackClick {
            mainActivity().onBackPressed()
        }
        initDayNightModeViews()
        initTaximeterViews()
        binding.overlayWidgetEnableCheckBox.run {
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    // Flips the checked state explicitly and then persists the new value, so after
                    // a click the stored flag equals what is shown.
                    isChecked = isChecked.not()
                    PreferencesManager.AppSettings.Display.isOverlayWidgetEnabled = isChecked
                }
            })
            // The initial state comes from preferences. Setting isChecked in code does not fire
            // the click listener, so nothing is written back here.
            isChecked = PreferencesManager.AppSettings.Display.isOverlayWidgetEnabled
        }
    }

    private fun initDayNightModeViews() {
        // "Auto" means following the system on API 28+, time-based switching before that
        val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
        // && binds tighter than ||, so MODE_NIGHT_FOLLOW_SYSTEM marks Auto on any API level, while
        // MODE_NIGHT_AUTO_TIME marks it only below API 28. For example, on API 29 with AUTO_TIME
        // stored, neither Auto nor Night matches, and Day is checked.
        if (!is28Api && defaultNightMode == AppCompatDelegate.MODE_NIGHT_AUTO_TIME ||
            defaultNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        ) {
            binding.autoModeButton.isChecked = true
        } else if (defaultNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            binding.nightModeButton.isChecked = true
        } else {
            // The fallback covers MODE_NIGHT_NO and every other mode value.
            binding.dayModeButton.isChecked = true
        }

        binding.autoModeButton.run {
            // The label matches what Auto will store below: the system string on API 28 and later,
            // the auto string before that.
            text = getString(
                if (is28Api)
                    R.string.displayMiscSettingsFragment_dayNightMode_system
                else
                    R.string.displayMiscSettingsFragment_dayNightMode_auto
            )
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.i("Auto day/night mode selected")
                    // Radio-style exclusivity is enforced manually, because each handler checks
                    // its own button and clears the other two.
                    binding.autoModeButton.isChecked = true
                    binding.dayModeButton.isChecked = false
                    binding.nightModeButton.isChecked = false
                    if (is28Api) {
                        // The preference is written only when the current default mode differs, so
                        // tapping the choice that is already active stores nothing.
                        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
                            PreferencesManager.AppSettings.nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        }
                    } else {
                        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_AUTO_TIME) {
                            PreferencesManager.AppSettings.nightMode = AppCompatDelegate.MODE_NIGHT_AUTO_TIME
                        }
                    }
                }
            })
        }

        binding.dayModeButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.i("Always day mode selected")
                binding.autoModeButton.isChecked = false
                binding.dayModeButton.isChecked = true
                binding.nightModeButton.isChecked = false
                if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                    PreferencesManager.AppSettings.nightMode = AppCompatDelegate.MODE_NIGHT_NO
                }
            }
        })

        binding.nightModeButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                Logger.i("Always night mode selected")
                binding.autoModeButton.isChecked = false
                binding.dayModeButton.isChecked = false
                binding.nightModeButton.isChecked = true
                if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                    PreferencesManager.AppSettings.nightMode = AppCompatDelegate.MODE_NIGHT_YES
                }
            }
        })
    }

    private fun initTaximeterViews() {
        // Fills the preview with TaximeterData.mock() and then applies the stored scale, before
        // the seek bar is set up.
        binding.taximeterExampleView.update(TaximeterData.mock())
        updateTaximeterExampleView()
        binding.taximeterSeekBar.run {
            // Copies the floats of the taximeter_scale_ratio array resource into the seek bar's
            // value list, and an undefined entry yields 0f.
            setSeekBarValues(this@DisplayMiscSettingsFragment.resources.obtainTypedArray(R.array.taximeter_scale_ratio).let {
                val data = mutableListOf<Float>()
                for (i in 0 until it.length()) {
                    data.add(it.getFloat(i, 0f))
                }
                // apply recycles the TypedArray only after its values are copied, and it still
                // returns the built array as the argument.
                data.toTypedArray().apply {
                    it.recycle()
                }
            })
            // The stored scale is converted to a seek bar position only after the value list has
            // been supplied.
            progress = convertValueInProgress(PreferencesManager.AppSettings.Display.taximeterWidgetScale)
            setOnSettingsSeekBarChangeListener(object : SettingsSeekBar.OnSettingsSeekBarChangeListener {
                override fun onValueChanged(value: Float) {
                    // The value is persisted first because updateTaximeterExampleView reads the
                    // scale back from preferences rather than taking this value.
                    PreferencesManager.AppSettings.Display.taximeterWidgetScale = value
                    updateTaximeterExampleView()
                }
            })
        }
    }

    private fun updateTaximeterExampleView() {
        val scale = PreferencesManager.AppSettings.Display.taximeterWidgetScale
        // Using the same factor on both axes keeps the preview's proportions, so a stored scale of
        // 1.5 draws it half again as wide and as tall.
        binding.taximeterExampleView.scaleX = scale
        binding.taximeterExampleView.scaleY = scale
    }
}
