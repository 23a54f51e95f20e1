/*
 * A job details alert banner that shows a message, an optional icon and a background colour chosen
 * by severity. The layout is inflated and its two child views are looked up once in init. Callers
 * then set the state, text and icon in any order.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.getColor

class BaseAlertView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class AlertState {
        INFO,
        NOTIFICATION,
        WARNING
    }

    private val iconImageView: AppCompatImageView
    private val messageTextView: AppCompatTextView

    init {
        inflate(context, R.layout.view__job_details_base_alert, this)
        // The !! makes construction fail at once if the layout lacks either id.
        iconImageView = findViewById(R.id.iconImageView)!!
        messageTextView = findViewById(R.id.messageTextView)!!
    }

    /**
     * Also makes the icon visible; nothing in this class hides it again.
     */
    fun setIcon(@DrawableRes resId: Int) {
        with(iconImageView) {
            visibility = VISIBLE
            setImageResource(resId)
        }
    }

    /**
     * Each severity maps to its own colour resource, and the value returned by getColor is passed
     * to setBackgroundColor.
     */
    fun setState(state: AlertState) {
        val bgColorRes = when(state) {
            AlertState.INFO -> getColor(R.color.job_details_alert_info_bg)
            AlertState.NOTIFICATION -> getColor(R.color.job_details_alert_notification_bg)
            AlertState.WARNING -> getColor(R.color.job_details_alert_warning_bg)
        }

        setBackgroundColor(bgColorRes)
    }

    fun setText(@StringRes resId: Int) {
        messageTextView.setText(resId)
    }

    /**
     * A String overload for messages built at runtime rather than taken from resources.
     */
    fun setText(text: String) {
        messageTextView.text = text
    }
}
