/*
 * A full-screen progress overlay that starts hidden, is raised above sibling views and swallows
 * taps while shown. showProgress sets the background, starts the progress bar and shows the
 * optional message before fading or snapping in. hideProgress fades out and only then hides the
 * view and stops the bar. Each call does nothing when the overlay is already in the visibility it
 * asks for.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.fadeIn
import com.telsaria.taxi.mobile.driver.core.utils.fadeOut
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.databinding.LayoutProgressBinding

class ProgressLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, because this property is initialised before init inflates the layout, so an eager bind
     * would not find the child views.
     */
    private val binding by lazy { LayoutProgressBinding.bind(this) }

    init {
        inflate(context, R.layout.layout__progress, this)
        // An empty listener makes the overlay clickable, so it consumes taps that would otherwise
        // reach the views underneath.
        setOnClickListener {}
        elevation = dpToPx(100f)
        visibility = View.GONE
    }

    fun showProgress(message: String? = null, animate: Boolean = true, @ColorRes backgroundResId: Int = R.color.dialog_container_bg) {
        if (visibility != View.VISIBLE) {
            setBackgroundColor(getColor(backgroundResId))
            binding.progressBar.startProgress()
            binding.progressTitle.apply {
                // A null or blank message hides the title line entirely.
                isVisible = !message.isNullOrBlank()
                if (isVisible) {
                    text = message
                }
            }
            if (animate) {
                this.fadeIn(android.R.integer.config_shortAnimTime, true)
            } else {
                this.isVisible = true
            }
        }
    }

    fun hideProgress() {
        if (visibility == View.VISIBLE) {
            // The view stays visible during the fade, and it is set to GONE and the bar stopped
            // only in the completion callback.
            this.fadeOut(android.R.integer.config_shortAnimTime) { _, v ->
                v.visibility = View.GONE
                binding.progressBar.stopProgress()
            }
        }
    }

}
