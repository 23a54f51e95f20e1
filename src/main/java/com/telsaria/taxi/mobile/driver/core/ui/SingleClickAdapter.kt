/*
 * Ignores repeated clicks. onClick passes a click to onOneClick only if at least 500 ms have
 * passed since the last click it passed on, measured with elapsedRealtime.
 */
package com.telsaria.taxi.mobile.driver.core.ui

import android.os.SystemClock
import android.view.View

abstract class SingleClickAdapter : View.OnClickListener {

    /**
     * Starting at minus the threshold makes the first click pass, since any elapsedRealtime minus
     * -500 is at least 500.
     */
    @Volatile
    private var lastClickTime = -CLICK_THRESHOLD

    /**
     * The time is stored only for accepted clicks. Clicks at 1000, 1300 and 1600 ms pass at 1000
     * and 1600.
     */
    private fun canPerform(): Boolean {
        val canPerform = canPerform(lastClickTime)
        if (canPerform) {
            lastClickTime = SystemClock.elapsedRealtime()
        }

        return canPerform
    }

    private fun canPerform(lastClickTime: Long): Boolean {
        return (SystemClock.elapsedRealtime() - lastClickTime) >= CLICK_THRESHOLD
    }

    override fun onClick(v: View?) {
        if (canPerform()) {
            onOneClick(v)
        }
    }

    abstract fun onOneClick(view: View?)

    companion object {
        private const val CLICK_THRESHOLD = 500L
    }
}
