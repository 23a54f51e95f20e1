package com.telsaria.taxi.mobile.driver.ui.login.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.databinding.LayoutLoginErrorMessageBinding
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginStatus

/**
 * Framed message under the login form. Update notices and network trouble show in the warning
 * colour, every other login error in the error colour.
 */
class LoginErrorMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutLoginErrorMessageBinding.inflate(LayoutInflater.from(context), this)

    private fun setFrameColor(isWarning: Boolean) {
        val color = ContextCompat.getColor(
            context,
            if (isWarning) R.color.login_warning_message_color else R.color.login_error_message_color
        )
        binding.topLeftBorder.setBackgroundColor(color)
        binding.topRightBorder.setBackgroundColor(color)
        binding.bottomBorder.setBackgroundColor(color)
    }

    fun setErrorStatus(status: LoginStatus?, message: String?) {
        setFrameColor(status == LoginStatus.LOGIN_ERROR_UPDATE)
        binding.iconImageView.setImageResource(R.drawable.ic_login_error_shift)
        binding.messageTextView.text = if (message.isNullOrEmpty()) context.getString(R.string.serverError) else message
    }

    fun onNetworkError() {
        setFrameColor(true)
        binding.iconImageView.setImageResource(R.drawable.ic_login_error_connection)
        binding.messageTextView.setText(R.string.networkError)
    }
}
