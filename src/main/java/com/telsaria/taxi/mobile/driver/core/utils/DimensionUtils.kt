/*
 * Unit conversion, screen size, a gradient shader and bitmap cropping for drawing code.
 * Conversions use the display metrics of the system Resources, not of a Context, so they ignore
 * any per-context configuration. Several extensions have a top-level twin under a JvmName for Java
 * callers.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.R
import kotlin.math.roundToInt

/**
 * A getter, so the metrics are read fresh on every call and follow density changes.
 */
private val displayMetrics get() = Resources.getSystem().displayMetrics

@JvmName("dpToPxFloat")
fun dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)

/**
 * Rounded to the nearest pixel; for example 1 dp at density 1.5 gives 2.
 */
@JvmName("dpToPxInt")
fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat()).roundToInt()

fun Float.dpToPx(): Float = dpToPx(this)

fun Int.dpToPx(): Int = dpToPx(this)

/**
 * sp also follows the user's font scale, so 14 sp is larger than 14 dp when text is enlarged.
 */
fun spToPx(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics)

/**
 * Full size of the default display in pixels, system bars included.
 */
fun Context.getScreenSize(): Point {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // From API 30, window metrics replace the deprecated display size call.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = windowManager.currentWindowMetrics.bounds
        Point(bounds.width(), bounds.height())
    } else {
        Point().also {
            @Suppress("deprecation")
            windowManager.defaultDisplay.getRealSize(it)
        }
    }
}

@JvmName("screenSizeOf")
fun getScreenSize(context: Context): Point = context.getScreenSize()

/**
 * Diagonal gradient of the three primary colours from (x0, y0) to (x1, y1), start colour at the
 * first point.
 */
fun Context.createPrimaryTextShader(x0: Float, y0: Float, x1: Float, y1: Float): Shader =
    LinearGradient(
        x0, y0, x1, y1,
        intArrayOf(
            ContextCompat.getColor(this, R.color.primary_start_gradient),
            ContextCompat.getColor(this, R.color.primary_center_gradient),
            ContextCompat.getColor(this, R.color.primary_end_gradient)
        ),
        null,
        Shader.TileMode.CLAMP
    )

@JvmName("primaryTextShaderOf")
fun createPrimaryTextShader(context: Context, x0: Float, y0: Float, x1: Float, y1: Float): Shader =
    context.createPrimaryTextShader(x0, y0, x1, y1)

/**
 * Cuts the bounds out of the bitmap; bounds reaching past the edges are clipped to them.
 */
fun Bitmap.cropBitmap(bounds: RectF): Bitmap {
    // Left and top are clamped to a valid pixel, and right and bottom to at least one past them,
    // so createBitmap never gets a zero size. For example, bounds (-10, 5, 50.6, 500) on a 40x100
    // bitmap give left 0, top 5, right 40 and bottom 100: a 40x95 crop.
    val left = bounds.left.roundToInt().coerceIn(0, width - 1)
    val top = bounds.top.roundToInt().coerceIn(0, height - 1)
    val right = bounds.right.roundToInt().coerceIn(left + 1, width)
    val bottom = bounds.bottom.roundToInt().coerceIn(top + 1, height)
    return Bitmap.createBitmap(this, left, top, right - left, bottom - top)
}
