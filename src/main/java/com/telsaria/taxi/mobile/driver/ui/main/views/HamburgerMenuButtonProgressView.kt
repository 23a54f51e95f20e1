/*
 * Draws a filled background circle and a pie-shaped progress sector that starts at the bottom. A
 * ValueAnimator drives the sector from 0 to 1, waiting 200 ms and then running for 750 ms. The
 * owner calls startProgress on press and stopProgress on release. If the animation ends without
 * stopProgress, the registered long-click callback runs.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.isRtl

class HamburgerMenuButtonProgressView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs, 0) {

    /**
     * Sweep angle in degrees: 0 to 360, or 0 to -360 in RTL.
     */
    private var value = 0f

    private val size: Float = resources.getDimension(R.dimen.hamburger_menu_button_progress_size)

    /**
     * The arc bounds use the dimension size from the top-left, while the background circle is
     * centered on the view in onSizeChanged.
     */
    private val rect = RectF(0f, 0f, size, size)

    private val progressPaint = Paint()

    private val bgCirclePaint = Paint()
    private val bgCirclePath = Path()

    private var animator: ValueAnimator? = null

    private var onLongClick: (() -> Unit)? = null
    private var progressCancel: Boolean = false

    init {
        bgCirclePaint.isAntiAlias = true
        bgCirclePaint.color =
            ContextCompat.getColor(context, R.color.hamburger_menu_progress_bg_color)

        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.FILL
        progressPaint.color =
            ContextCompat.getColor(context, R.color.hamburger_menu_emergency_color)

        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Example: a fraction of 0.5 gives 180 degrees, or -180 in RTL so the sweep runs the other
     * way.
     */
    private fun setAnimatedValue(value: Float) {
        this.value = value * 360
        if (isRtl()) {
            this.value *= -1
        }
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            canvas.drawPath(bgCirclePath, bgCirclePaint)
            // useCenter set to true fills a wedge to the center rather than a stroke.
            canvas.drawArc(
                rect,
                90f, // Начинаем круг всегда снизу
                value,
                true,
                progressPaint
            )
        }
    }

    fun onLongClick(block: () -> Unit) {
        onLongClick = block
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // rewind clears the previous circle so that resizes don't stack circles.
        bgCirclePath.rewind()
        bgCirclePath.addCircle(width / 2f, height / 2f, size / 2f, Path.Direction.CW)
    }

    fun startProgress() {
        // The flag is reset so that a new run can fire the long click after an earlier stop.
        progressCancel = false
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 200
            duration = 750
            addUpdateListener { setAnimatedValue(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also runs after cancel(), so this flag is what tells a
                    // completed hold from a stopped one.
                    if (!progressCancel) {
                        onLongClick?.invoke()
                    }
                }
            })
            start()
        }
    }

    fun stopProgress() {
        // The flag must be set before cancel(), which triggers onAnimationEnd; the sweep is then
        // reset to zero.
        progressCancel = true
        animator?.cancel()
        setAnimatedValue(0f)
    }

}
