/*
 * Shows a bordered error banner with a message and an icon. The layout is inflated into the view
 * itself at construction. setError chooses the look from the error state: network errors get
 * warning-coloured borders, a fixed network message and a connection icon. Any other error gets
 * error-coloured borders, the server message or a fallback, and a shift icon.
 */
package com.telsaria.taxi.mobile.driver.ui.start.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.databinding.LayoutSyncTimeErrorMessageBinding

class SyncTimeErrorMessageView
    /**
     * Generates the constructor overloads, including the (Context, AttributeSet) one used when the
     * view is inflated from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr){

    // Passing this as the parent attaches the inflated children directly to this ConstraintLayout.
    private val binding: LayoutSyncTimeErrorMessageBinding = LayoutSyncTimeErrorMessageBinding.inflate(LayoutInflater.from(context), this)

    // Uses the warning colour when isWarning is true and the error colour otherwise, and applies
    // it to all three border views.
    private fun setErrorStyle(isWarning: Boolean) {
        val color = if (isWarning) {
            ContextCompat.getColor(context, R.color.login_warning_message_color)
        } else ContextCompat.getColor(context, R.color.login_error_message_color)

        binding.topLeftBorder.setBackgroundColor(color)
        binding.topRightBorder.setBackgroundColor(color)
        binding.bottomBorder.setBackgroundColor(color)
    }

    fun setError(state: ScreenState.Error) {
        if (state.isNetworkError) {
            setErrorStyle(true)
            binding.messageTextView.setText(R.string.networkError)
            binding.iconImageView.setImageResource(R.drawable.ic_login_error_connection)
        } else {
            setErrorStyle(false)
            // A null or empty msg falls back to the serverError string; for example, msg "" shows
            // the generic server error text.
            binding.messageTextView.text = if (state.msg.isNullOrEmpty()) getString(R.string.serverError) else state.msg
            binding.iconImageView.setImageResource(R.drawable.ic_login_error_shift)
        }
    }
}
