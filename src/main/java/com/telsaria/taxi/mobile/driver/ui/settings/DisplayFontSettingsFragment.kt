package com.telsaria.taxi.mobile.driver.ui.settings

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentSettingsDisplayFontBinding
import com.telsaria.taxi.mobile.driver.ui.main.BaseSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsSeekBar

/**
 * Font sizes (sp) of dialogs, totals and timers; each seek bar stores its value at once and the
 * sample text beside it follows.
 */
class DisplayFontSettingsFragment : BaseSettingsFragment() {

    companion object {
        private val FONT_SIZES = arrayOf(14f, 16f, 18f, 20f, 22f)

        fun create() = DisplayFontSettingsFragment()
    }

    private val binding: FragmentSettingsDisplayFontBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentSettingsDisplayFontBinding::class.java)::bind
    )

    override fun getLayoutId() = R.layout.fragment__settings_display_font

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarView.onBackClick { mainActivity().onBackPressed() }
        with(PreferencesManager.AppSettings.Display) {
            initSeekBar(binding.dialogFontSizeSeekBar, dialogFontSize) {
                dialogFontSize = it
                binding.dialogFontSizeDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            }
            initSeekBar(binding.fontSizeSeekBar, totalFontSize) {
                totalFontSize = it
                binding.totalTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            }
            initSeekBar(binding.timerFontSizeSeekBar, timerFontSize) {
                timerFontSize = it
                binding.timerFontValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
            }
        }
    }

    private fun initSeekBar(seekBar: SettingsSeekBar, current: Float, onChange: (Float) -> Unit) {
        seekBar.setSeekBarValues(FONT_SIZES)
        seekBar.progress = seekBar.convertValueInProgress(current)
        onChange(current)
        seekBar.setOnSettingsSeekBarChangeListener(object : SettingsSeekBar.OnSettingsSeekBarChangeListener {
            override fun onValueChanged(value: Float) = onChange(value)
        })
    }
}
