package com.telsaria.taxi.mobile.driver.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.databinding.ViewSettingsSeekbarBinding
import kotlin.math.abs

/**
 * Seek bar over a fixed list of values: each position is one value and a scale mark is shown per
 * value (at most five marks).
 */
class SettingsSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnSettingsSeekBarChangeListener {
        fun onValueChanged(value: Float)
    }

    private val binding = ViewSettingsSeekbarBinding.inflate(LayoutInflater.from(context), this, true)

    private var values: Array<Float> = emptyArray()

    var progress: Int
        get() = binding.settingsSeekBar.progress
        set(value) {
            binding.settingsSeekBar.progress = value
        }

    fun setSeekBarValues(values: Array<Float>) {
        this.values = values
        binding.settingsSeekBar.max = (values.size - 1).coerceAtLeast(0)
        listOf(
            binding.settingsSeekBarScale1,
            binding.settingsSeekBarScale2,
            binding.settingsSeekBarScale3,
            binding.settingsSeekBarScale4,
            binding.settingsSeekBarScale5
        ).forEachIndexed { index, mark -> mark.isVisible = index < values.size }
    }

    /**
     * Position of the value nearest to the given one; 0 while no values are set.
     */
    fun convertValueInProgress(value: Float): Int =
        values.indices.minByOrNull { abs(values[it] - value) } ?: 0

    /**
     * Only changes made by the user reach the listener, not progress set from code.
     */
    fun setOnSettingsSeekBarChangeListener(listener: OnSettingsSeekBarChangeListener?) {
        binding.settingsSeekBar.setOnSeekBarChangeListener(listener?.let {
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser && progress in values.indices) it.onValueChanged(values[progress])
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            }
        })
    }
}
