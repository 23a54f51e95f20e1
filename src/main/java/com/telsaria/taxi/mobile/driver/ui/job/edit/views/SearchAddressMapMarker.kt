/*
 * Draws a map marker that lifts and drops back with a bounce, showing a letter label or a dots
 * progress indicator in the same spot. startPinUpAnimation raises the pin, label and progress bar
 * and widens and fades the shadow. startPinDownAnimation returns them to rest through the
 * overshooting interpolator. Both animate from whatever values the views currently hold, so
 * starting one partway through the other carries on from there.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.ui.views.DotsProgressBar

class SearchAddressMapMarker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout must be inflated before the lookups below, because Kotlin runs initializers in
     * declaration order and each non-null assertion would throw on a missing view.
     */
    init {
        inflate(context, R.layout.view__search_address_map_marker, this)
    }

    private val markerShadow: ImageView = findViewById(R.id.searchAddressMarker_shadowView)!!
    private val markerShadowPin: View = findViewById(R.id.searchAddressMarker_shadowPin)!!
    private val markerImageView: ImageView = findViewById(R.id.searchAddressMarker_markerImageView)!!
    private val markerLabel: TextView = findViewById(R.id.searchAddressMarker_markerLabelTextView)!!
    private val progressBar: DotsProgressBar = findViewById(R.id.searchAddressMarker_progressBar)!!

    /**
     * Each single-value ofFloat animates from the property's current value, so the drop starts
     * wherever the lift reached.
     */
    fun startPinDownAnimation() {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(markerImageView, "translationY", 0f),
            ObjectAnimator.ofFloat(markerLabel, "translationY", 0f),
            ObjectAnimator.ofFloat(progressBar, "translationY", 0f),
            ObjectAnimator.ofFloat(markerShadow, "scaleX", 1.0f),
            ObjectAnimator.ofFloat(markerShadow, "scaleY", 1.0f),
            ObjectAnimator.ofFloat(markerShadow, "alpha", 1f),
            ObjectAnimator.ofFloat(markerShadowPin, "alpha", 0f)
        )
        animatorSet.duration = ANIMATION_DURATION
        animatorSet.interpolator = PinAnimationInterpolator(MARKER_SHADOW_SCALE)
        animatorSet.start()
    }

    /**
     * Lifts by MARKER_TRANSLATION dp converted to pixels, and no custom interpolator is set here,
     * so only the drop bounces.
     */
    fun startPinUpAnimation() {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(markerImageView, "translationY", -dpToPx(MARKER_TRANSLATION).toFloat()),
            ObjectAnimator.ofFloat(markerLabel, "translationY", -dpToPx(MARKER_TRANSLATION).toFloat()),
            ObjectAnimator.ofFloat(progressBar, "translationY", -dpToPx(MARKER_TRANSLATION).toFloat()),
            ObjectAnimator.ofFloat(markerShadow, "scaleX", MARKER_SHADOW_SCALE),
            ObjectAnimator.ofFloat(markerShadow, "scaleY", MARKER_SHADOW_SCALE),
            ObjectAnimator.ofFloat(markerShadow, "alpha", MARKER_SHADOW_START_ALPHA),
            ObjectAnimator.ofFloat(markerShadowPin, "alpha", 1f)
        )
        animatorSet.duration = ANIMATION_DURATION
        animatorSet.start()
    }

    fun startProgress() {
        progressBar.startProgress()
        markerLabel.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    fun stopProgress() {
        progressBar.stopProgress()
        progressBar.visibility = View.GONE
        markerLabel.visibility = View.VISIBLE
    }

    fun setLabelText(order: Int) {
        // Adding an Int to a Char shifts its character code, so with a first letter of 'A', order
        // 0 gives "A" and order 2 gives "C".
        markerLabel.text = (firstLetter + order).toString()
    }

    /**
     * Only the BounceInterpolator type is kept, because getInterpolation is fully replaced. With
     * tension 3, the cubic in u = 1.4t - 1 gives 0 at t 0 and about 1.16 at t 0.5, then falls near
     * 1 by t 0.7025. A small parabola then peaks at 1.05 around t 0.86, and the result is pinned
     * to 1 at t 1, giving an overshoot and a second bounce.
     */
    inner class PinAnimationInterpolator(private val tension: Float) : BounceInterpolator() {
        private val k = 1.4f
        override fun getInterpolation(t: Float): Float {
            if (t < 0.7025f) {
                (k * t - 1.0f).let {
                    return tension * it * it + (tension + 1.0f) * it * it * it + 1.0f
                }
            } else if (t > 0.7025f && t < 1f) {
                (0.5f * t - 0.43f).let {
                    return -8 * it * it + 1.05f
                }
            }
            return 1f
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 350L
        private const val MARKER_TRANSLATION = 15
        private const val MARKER_SHADOW_SCALE = 3f
        private const val MARKER_SHADOW_START_ALPHA = 0.5f
    }

    private val firstLetter by lazy {
        resources.getString(R.string.stop_label_first_letter)[0]
    }
}
