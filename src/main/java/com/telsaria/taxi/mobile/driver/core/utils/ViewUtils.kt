package com.telsaria.taxi.mobile.driver.core.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter

/**
 * View extensions
 */

/**
 * Extensions for set OnClickListener with Unit lambda
 */
fun View.onClick(action: ((View) -> Unit)?) =
    setOnClickListener { action?.invoke(it) }

/**
 * Extensions for set OnLongClickListener with lambda
 */
fun View.onLongClick(onLongClick: ((View) -> Boolean)?) {
    // Passing null clears the listener, because a null lambda maps to a null listener.
    setOnLongClickListener(onLongClick?.let { listener ->
        View.OnLongClickListener {
            listener(it)
        }
    })
}

/**
 * Extensions for set OnTouchListener with lambda
 */
fun View.onTouch(onTouch: ((View, MotionEvent) -> Boolean)?) =
    setOnTouchListener(onTouch?.let { listener ->
        View.OnTouchListener { v, event ->
            listener(v, event)
        }
    })

/**
 * get View's drawable from drawable resource
 */
fun View.getDrawable(@DrawableRes drawableResId: Int) =
    ContextCompat.getDrawable(context, drawableResId)

/**
 * get View's color from color's resource
 */
fun View.getColor(@ColorRes colorResId: Int) =
    ContextCompat.getColor(context, colorResId)

/**
 *
 *
 * This part is about system keyboard (start)
 *
 *
 */

/**
 * Hide and show keyboard.
 * A state of 0 shows the keyboard, any other value hides it.
 */
fun View.systemKeyboard(state: Int = 0) {
    val imm = context.getSystemService(
        Context
            .INPUT_METHOD_SERVICE
    ) as InputMethodManager
    // Only 0 shows the keyboard. Focus is requested first so that the input method has this view
    // to attach to.
    if (state == 0) {
        requestFocus()
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    } else {
        // Hiding goes by the window token, so it does not depend on this view having focus.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

/**
 *
 *
 * This part is about system keyboard (end)
 *
 *
 */


/**
 *
 *
 * This part is about circular reveal (start)
 *
 *
 */

fun View.startCircularReveal(startX: Int, startY: Int, listener: AnimatorListenerAdapter? = null) {
    val cx = startX
    val cy = startY
    // The final radius is the distance from the parent's origin to the view's bottom-right corner.
    // For example, right 300 and bottom 400 give 500.
    val finalRadius = Math.hypot(right.toDouble(), bottom.toDouble()).toInt()
    val anim = ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, finalRadius.toFloat())
    anim.interpolator = DecelerateInterpolator(2f)
    anim.duration = 800
    if (listener != null) anim.addListener(listener)
    anim.start()
}

fun View.exitCircularReveal(exitX: Int, exitY: Int, listener: AnimatorListenerAdapter? = null): Animator {
    // The starting radius is the view's diagonal, so the circle covers the whole view from any
    // start point inside it. For example, a 300 by 400 view gives 500.
    val initialRadius = Math.hypot(width.toDouble(), height.toDouble()).toFloat()
    val anim = ViewAnimationUtils.createCircularReveal(this, exitX, exitY, initialRadius, 0f)
    anim.interpolator = DecelerateInterpolator(1f)
    anim.duration = 350
    if (listener != null) anim.addListener(listener)
    anim.start()
    // The animator is returned so callers can cancel it or chain on it.
    return anim
}

/**
 *
 *
 * This part is about circular reveal (end)
 *
 *
 */


/**
 *
 *
 * This part is about margin and padding (start)
 *
 *
 */

fun View.findLocationOfCenterOnTheScreen(): IntArray {
    val location = intArrayOf(0, 0)
    // This position is relative to the window.
    this.getLocationInWindow(location)

    // Adding half the size moves the top-left corner to the center. For example, a 100 by 40 view
    // at (10, 20) gives (60, 40).
    location[0] += this.width / 2
    location[1] += this.height / 2
    return location
}

fun View.setPadding(paddingToAll: Int) {
    this.setPadding(paddingToAll, paddingToAll, paddingToAll, paddingToAll)
}

/**
 *
 *
 * This part is about margin and padding (end)
 *
 *
 */


/**
 * Get view screenshot
 */
fun View.getScreenshot() =
    Bitmap.createBitmap(
        width, height,
        Bitmap.Config.ARGB_8888
    ).also { bitmap ->
        val canvas = Canvas(bitmap)
        // The bitmap takes the view's current size, and a zero width or height makes createBitmap
        // throw.
        draw(canvas)
    }

/**
 * Do something only after view will measured. Function use only once
 */
fun View.doOnGlobalLayout(action: () -> Unit) =
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before running the action, so the action runs once even
            // if it causes another layout pass.
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
            action()
        }
    })

inline fun View.onSingleClick(crossinline onClick: (View?) -> Unit) {
    setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(v: View?) {
            onClick(v)
        }
    })
}
