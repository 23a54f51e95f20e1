package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.databinding.ViewToolbarBinding

/**
 * Screen toolbar: a left action button, a title (android:text in XML), a counter badge and a right
 * action button with its own counter. Both action buttons stay hidden until set.
 */
class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewToolbarBinding.inflate(LayoutInflater.from(context), this)

    init {
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            binding.titleTextView.text = getText(0)
        }.recycle()
        binding.leftActionButton.isVisible = false
        binding.rightActionButton.hide()
        binding.counterTextView.isVisible = false
    }

    fun setText(text: CharSequence?) {
        binding.titleTextView.text = text
    }

    fun setLeftActionButton(@DrawableRes iconResId: Int = R.drawable.ic_ab_back, onClick: () -> Unit) {
        binding.leftActionButton.apply {
            setImageResource(iconResId)
            isVisible = true
            onSingleClick { onClick() }
        }
    }

    fun showRightActionButton(@DrawableRes iconResId: Int, onClick: () -> Unit) {
        binding.rightActionButton.show(iconResId) { onClick() }
    }

    fun hideRightActionButton() {
        binding.rightActionButton.hide()
    }

    /**
     * Zero or less hides the badge of the right button.
     */
    fun updateRightActionButtonCounter(count: Int) {
        binding.rightActionButton.updateCounter(count)
    }

    fun showCounter(count: Int) {
        binding.counterTextView.text = count.toString()
        binding.counterTextView.visibility = View.VISIBLE
    }

    fun hideCounter() {
        binding.counterTextView.visibility = View.GONE
    }
}
