/*
 * A clickable, focusable card that inflates its message layout into itself, styles the binding
 * root with a background and 16 dp padding, and shows a WidgetMessage's title and text beside a
 * pulsing image; subclasses may override showMessage.
 */
package com.telsaria.taxi.mobile.driver.ui.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.databinding.LayoutMessageWidgetViewBinding

open class MessageWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttrResId: Int = 0
) : RelativeLayout(context, attrs, defAttrResId) {

    private val binding = LayoutMessageWidgetViewBinding
        .inflate(LayoutInflater.from(context), this)

    init {
        with(binding.root) {
            setBackgroundResource(R.drawable.shape__message_widget)
            val padding = 16.dpToPx()
            setPadding(padding, padding, padding, padding)
            isClickable = true
            isFocusable = true
        }
    }

    /**
     * Sets only the text and leaves visibility alone, so a title hidden by an empty showMessage
     * title stays hidden.
     */
    fun setTitle(title: String) {
        binding.messageTitle.text = title
    }

    open fun showMessage(message: WidgetMessage) {
        val title = message.title
        // An empty title hides the title view, but its text is still set below.
        binding.messageTitle.isVisible = title.isNotEmpty()
        binding.messageTitle.text = title
        binding.messageDesc.text = message.message
        binding.messageImage.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.anim_pulse)
        )
    }
}
