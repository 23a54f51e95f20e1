package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsDisplayButtonsBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.JobActionButtonsMode
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.MainStatusButton

/**
 * How the status button (short click, push and hold, swipe) and the job action buttons (short
 * click, push and hold) react; each choice is stored at once.
 */
class DisplayButtonsSettingsFragment : BaseSettingsFragment() {

    companion object {
        fun create() = DisplayButtonsSettingsFragment()

        @JvmStatic
        fun onFirstDisplayButtonClick(binding: FragmentSettingsDisplayButtonsBinding, fragment: DisplayButtonsSettingsFragment, view: View?) =
            fragment.setStatusButtonMode(binding, MainStatusButton.MODE_SHORT_CLICK)

        @JvmStatic
        fun onSecondDisplayButtonClick(binding: FragmentSettingsDisplayButtonsBinding, fragment: DisplayButtonsSettingsFragment, view: View?) =
            fragment.setStatusButtonMode(binding, MainStatusButton.MODE_PUSH_AND_HOLD)

        @JvmStatic
        fun onThirdDisplayButtonClick(binding: FragmentSettingsDisplayButtonsBinding, fragment: DisplayButtonsSettingsFragment, view: View?) =
            fragment.setStatusButtonMode(binding, MainStatusButton.MODE_SWIPE)

        @JvmStatic
        fun onFourthDisplayButtonClick(binding: FragmentSettingsDisplayButtonsBinding, fragment: DisplayButtonsSettingsFragment, view: View?) =
            fragment.setJobActionButtonsMode(binding, JobActionButtonsMode.SHORT_CLICK)

        @JvmStatic
        fun onFifthDisplayButtonClick(binding: FragmentSettingsDisplayButtonsBinding, fragment: DisplayButtonsSettingsFragment, view: View?) =
            fragment.setJobActionButtonsMode(binding, JobActionButtonsMode.PUSH_AND_HOLD)
    }

    private val binding: FragmentSettingsDisplayButtonsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsDisplayButtonsBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__settings_display_buttons

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbarView.onBackClick { mainActivity().onBackPressed() }
            listOf(shortClickModeButton, pushAndHoldModeButton, swipeModeButton,
                shortClickModeJobActionButton, pushAndHoldModeJobActionButton).forEachIndexed { index, button ->
                button.setOnClickListener(DisplayButtonsClickListener(this, this@DisplayButtonsSettingsFragment, index))
            }
        }
        showModes(binding)
    }

    private fun setStatusButtonMode(binding: FragmentSettingsDisplayButtonsBinding, mode: Int) {
        Logger.i("Change status button mode selected: $mode")
        PreferencesManager.AppSettings.Display.changeStatusButtonMode = mode
        showModes(binding)
    }

    private fun setJobActionButtonsMode(binding: FragmentSettingsDisplayButtonsBinding, mode: JobActionButtonsMode) {
        Logger.i("Job action buttons mode selected: $mode")
        PreferencesManager.AppSettings.Display.jobActionButtonsMode = mode.name
        showModes(binding)
    }

    private fun showModes(binding: FragmentSettingsDisplayButtonsBinding) = with(binding) {
        val statusMode = PreferencesManager.AppSettings.Display.changeStatusButtonMode
        shortClickModeButton.isChecked = statusMode == MainStatusButton.MODE_SHORT_CLICK
        pushAndHoldModeButton.isChecked = statusMode == MainStatusButton.MODE_PUSH_AND_HOLD
        swipeModeButton.isChecked = statusMode == MainStatusButton.MODE_SWIPE
        val jobActionMode = PreferencesManager.AppSettings.Display.jobActionButtonsMode
        shortClickModeJobActionButton.isChecked = jobActionMode == JobActionButtonsMode.SHORT_CLICK.name
        pushAndHoldModeJobActionButton.isChecked = jobActionMode == JobActionButtonsMode.PUSH_AND_HOLD.name
    }
}
