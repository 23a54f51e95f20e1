/*
 * A toolbar icon button with a counter badge. show makes it visible, sets the icon and routes
 * clicks through onSingleClick. hide makes it invisible and drops the click listener. The badge is
 * shown or hidden either directly or from a count.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.databinding.ViewToolbarButtonBinding

class ToolbarButton(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: ViewToolbarButtonBinding = ViewToolbarButtonBinding.bind(inflate(context, R.layout.view__toolbar_button, this))

    fun hide() {
        // INVISIBLE keeps the button's space, so neighbouring toolbar items do not shift.
        visibility = View.INVISIBLE
        binding.toolbarButtonImageView.apply {
            // Clearing the listener means the hidden button no longer reacts to taps.
            setOnClickListener(null)
        }
    }

    fun setCounterVisible(visible: Boolean) {
        binding.toolbarButtonCounterTextView.visibility = if (visible.isFalse()) View.INVISIBLE else View.VISIBLE
    }

    fun show(@DrawableRes iconResId: Int, onClick: (View) -> Unit) {
        visibility = View.VISIBLE
        binding.toolbarButtonImageView.apply {
            onSingleClick { onClick(this) }
            setImageResource(iconResId)
        }
    }

    fun updateCounter(count: Int) {
        binding.toolbarButtonCounterTextView.apply {
            // A count of zero or less hides the badge, e.g. 3 shows "3".
            visibility = if (count <= 0) View.INVISIBLE else View.VISIBLE
            // Text is written only when the badge is visible, so a hidden badge keeps its previous
            // number.
            if (visibility == View.VISIBLE) {
                text = count.toString()
            }
        }
    }

}
