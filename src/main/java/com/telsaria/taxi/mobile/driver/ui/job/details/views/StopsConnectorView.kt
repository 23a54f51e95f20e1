/*
 * Draws the link between two stops as a dashed vertical line with a solid rounded bar over it. The
 * bar fills from the top down to progressValue of the view's height. onSizeChanged builds the line
 * path and the bar bounds for the new size, onDraw stretches the bar to the current progress, and
 * animateValue moves progress toward a target, redrawing each frame.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.RectF
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx

class StopsConnectorView(
    context: Context
) : View(context) {

    private val strokeWidth = 1.5f.dpToPx()
    private val dashCornersR = strokeWidth / 2
    private val dashLength = 3f.dpToPx()
    private val paint = Paint()
    private val path = Path()

    private val halfProgressWidth = 2f.dpToPx() / 2f
    private val progressCornersR = halfProgressWidth
    private val progressPaint = Paint()
    private val progressRectF = RectF()
    private var animator: ValueAnimator? = null
    private val animationDuration = 100L

    /**
     * Fraction of the height covered by the bar; StopListView sets values from 0 to 1. As a plain
     * property, assigning it does not trigger a redraw.
     */
    var progressValue = 0.0f

    init {
        paint.color = ContextCompat.getColor(context, R.color.job_details_stops_connector)
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.isDither = true

        val shape = Path()
        shape.addRoundRect(
            0.0f, 0.0f, dashLength, strokeWidth, dashCornersR, dashCornersR, Path.Direction.CW
        )

        // Stamps the rounded dash shape every 2 × dashLength along the path, giving equal dashes
        // and gaps, with each dash rotated to follow the path.
        paint.pathEffect = PathDashPathEffect(shape, 2 * dashLength, 0.0f, PathDashPathEffect.Style.ROTATE)

        progressPaint.isAntiAlias = true
        progressPaint.color = ContextCompat.getColor(context, R.color.job_details_stop_current_color)
    }

    /**
     * Reuses one ValueAnimator, created on the first call. Each call cancels any running animation
     * and restarts from the current progressValue, so a new target mid-animation continues from
     * where the bar is rather than jumping.
     */
    fun animateValue(value: Float) {
        val animation =
            animator ?: ValueAnimator.ofFloat(progressValue, value).apply {
                animator = this
                interpolator = LinearInterpolator()
                duration = animationDuration
                addUpdateListener { updateAnimator ->
                    progressValue = updateAnimator.animatedValue as Float
                    postInvalidateOnAnimation()
                }
            }
        animation.cancel()
        animation.setFloatValues(progressValue, value)
        animation.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawPath(path, paint)

        if (progressValue != 0.0f) {
            // Example: with a height of 120 px and progress 0.4, the bar covers 0 to 48 px.
            progressRectF.bottom = height * progressValue
            canvas?.drawRoundRect(progressRectF, progressCornersR, progressCornersR, progressPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        path.rewind()
        // Offsets the dashed line by half a stroke width from the centre line w / 2, where the
        // progress bar is drawn.
        val startX = strokeWidth / 2 + w / 2f
        path.moveTo(startX, 0f)
        // The control point lies on the same x, so the curve is a straight vertical line.
        path.quadTo(startX, h / 2f, startX, h.toFloat())

        progressRectF.set((width / 2f) - halfProgressWidth, 0f, width / 2f + halfProgressWidth, height * progressValue)
    }
}
