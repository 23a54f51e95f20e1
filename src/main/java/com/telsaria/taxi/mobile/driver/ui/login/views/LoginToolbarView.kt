package com.telsaria.taxi.mobile.driver.ui.login.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.databinding.LayoutLoginToolbarBinding

/**
 * Toolbar of the login screens; the settings button shows once a handler is set.
 */
class LoginToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutLoginToolbarBinding.inflate(LayoutInflater.from(context), this)

    fun onSettingsButtonClick(action: () -> Unit) {
        binding.settingsButton.visibility = View.VISIBLE
        binding.settingsButton.onSingleClick { action() }
    }

    fun hideSettingsButton() {
        binding.settingsButton.visibility = View.INVISIBLE
        binding.settingsButton.setOnClickListener(null)
    }
}
