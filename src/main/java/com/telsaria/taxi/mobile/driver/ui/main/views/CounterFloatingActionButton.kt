/*
 * Floating action button that draws a red count badge on top of its normal drawing; setCount
 * stores the value and invalidates, so onDraw repaints the badge.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.spToPx

/**
 * Floating action button with a count badge in its top-right corner; a count of 0 or less shows
 * no badge.
 */
class CounterFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyleAttr) {

    private var count = 0

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.primary_color_red)
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = spToPx(11f)
    }

    fun setCount(count: Int) {
        this.count = count
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        // The badge is a circle of 10dp radius that touches the top and right edges of the view.
        val radius = dpToPx(10f)
        val cx = width - radius
        val cy = radius
        canvas.drawCircle(cx, cy, radius, badgePaint)
        // For example, a count of 150 is drawn as 99+.
        val text = if (count > 99) "99+" else count.toString()
        // Shifts the baseline down by half of (ascent + descent) to centre the text vertically;
        // ascent -10 and descent 3 place it 3.5px below cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
