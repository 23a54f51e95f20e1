package com.telsaria.taxi.mobile.driver.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.databinding.ViewSettingsToolbarBinding

/**
 * Settings screen header: back button, icon (android:src in XML) and title (android:text).
 */
class SettingsToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSettingsToolbarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // obtainStyledAttributes needs the attribute ids in ascending order: src before text.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text)).apply {
            val icon = getDrawable(0)
            binding.toolbarIconImageView.setImageDrawable(icon)
            binding.toolbarIconImageView.isVisible = icon != null
            binding.toolbarTitleTextView.text = getText(1)
        }.recycle()
    }

    fun onBackClick(action: () -> Unit) {
        binding.toolbarBackButtonImageView.onSingleClick { action() }
    }

    fun setTitle(@StringRes titleResId: Int, @DrawableRes iconResId: Int) {
        binding.toolbarTitleTextView.setText(titleResId)
        binding.toolbarIconImageView.setImageResource(iconResId)
        binding.toolbarIconImageView.isVisible = true
    }
}
