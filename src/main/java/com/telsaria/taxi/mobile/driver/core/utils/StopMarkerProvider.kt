/*
 * Draws map marker bitmaps for stops: a colored circle labelled with a letter derived from the
 * stop's order, optionally over a white disc with a colored drop shadow. Sizes, colors and paints
 * are computed once, when the object first loads, from the app context and resources. createMarker
 * reuses and changes the same paint objects on every call. anchorU and anchorV give the point in a
 * default-size bitmap that sits at the circle's center.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.fullstory.FS
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.Stop
import kotlin.math.roundToInt

object StopMarkerProvider {
    private val markerPaint: Paint = Paint().apply { isAntiAlias = true }
    private val markerShadowSize: Float = dpToPx(4f)
    private val markerIconSize: Float = dpToPx(32f)
    private val markerStroke: Float = dpToPx(3f)
    /**
     * The bitmap is square, with room for the shadow on both sides; for example, a 4 px shadow and
     * a 32 px icon give a 40 px bitmap.
     */
    private val markerBitmapSize: Int = (markerShadowSize * 2 + markerIconSize).roundToInt()

    private const val markerShadowAlpha = (255 * 0.5).toInt()
    private val markerColor = ContextCompat.getColor(app, R.color.stop_label_current_bg)
    private val nextMarkerColor = ContextCompat.getColor(app, R.color.stop_label_future_bg)
    private val markerShadowColor = ColorUtils.setAlphaComponent(markerColor, markerShadowAlpha)
    private val nextMarkerShadowColor = ColorUtils.setAlphaComponent(nextMarkerColor, markerShadowAlpha)
    private val stopLabelFirstLetter = app.getString(R.string.stop_label_first_letter).toCharArray()[0]

    val textSize = app.resources.getDimension(R.dimen.view_textSize_18)
    val anchorU = 0.5f
    /**
     * This is the circle's vertical center as a fraction of bitmap height, because the circle is
     * drawn from the top edge; with the sizes above it is 16 / 40 = 0.4.
     */
    val anchorV: Float = markerIconSize / 2f / markerBitmapSize
    private val markerTextPaint: Paint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = StopMarkerProvider.textSize
        typeface = FS.typefaceCreateDerived(Typeface.DEFAULT, Typeface.BOLD)
        color = ContextCompat.getColor(app, R.color.primary_white_text)
    }
    /**
     * This is the height of the label letter's bounds at the default text size, cached so
     * createMarker measures again only for other sizes.
     */
    private val markerTextHeight: Int = Rect().also {
        markerTextPaint.getTextBounds(stopLabelFirstLetter.toString(), 0, 1, it)
    }.height()

    private val markerShadowPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }

    /**
     * Create stop marker bitmap
     * @param stop - stop whose order defines the label letter
     * @param isCurrentStop - true to use the current stop colors
     * @param markerIconSize - size of marker circle without shadow
     * @param stroke - width of white stroke
     * @param shadowSize - marker shadow
     * @param letterSize - label text size
     */
    fun createMarker(
        stop: Stop,
        isCurrentStop: Boolean,
        markerIconSize: Float = StopMarkerProvider.markerIconSize,
        letterSize: Float = StopMarkerProvider.textSize,
        stroke: Float = markerStroke,
        shadowSize: Float = markerShadowSize,
    ): Bitmap {
        val offset = markerIconSize / 2f
        // The size is recomputed from the arguments so that non-default sizes get a matching
        // bitmap; anchorV describes only the default sizes.
        val markerBitmapSize = (shadowSize * 2 + markerIconSize).roundToInt()
        val bitmap: Bitmap = Bitmap.createBitmap(markerBitmapSize, markerBitmapSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (shadowSize != 0f) {
            // The shadow is cast downward by shadowSize in the stop's color at half alpha; with
            // shadowSize 0, neither the white disc nor the shadow is drawn.
            markerShadowPaint.setShadowLayer(shadowSize, 0f, shadowSize, if (isCurrentStop) markerShadowColor else nextMarkerShadowColor)
            canvas.drawOval(shadowSize, 0f, markerIconSize + shadowSize, markerIconSize, markerShadowPaint)
        }
        markerPaint.color = if (isCurrentStop) markerColor else nextMarkerColor
        // The circle is inset by stroke on every side, so the white disc beneath shows as a ring
        // of that width.
        canvas.drawOval(
            shadowSize + stroke,
            stroke,
            markerIconSize + shadowSize - stroke,
            markerIconSize - stroke,
            markerPaint,
        )
        // The text size is set on every call because the paint is shared and an earlier call may
        // have left a different size.
        markerTextPaint.textSize = letterSize
        var markerTextHeight: Int = markerTextHeight
        if (letterSize != textSize) {
            val rect = Rect()
            markerTextPaint.getTextBounds(stopLabelFirstLetter.toString(), 0, 1, rect)
            markerTextHeight = rect.height()
        }
        // Adding order to the Char shifts the letter, so 'A' with order 2 gives 'C'. Align.CENTER
        // centers it horizontally, and a baseline half the measured height below the center
        // centers the glyph vertically.
        canvas.drawText((stopLabelFirstLetter + stop.order).toString(), offset + shadowSize, offset + markerTextHeight / 2, markerTextPaint)
        return bitmap
    }
}
