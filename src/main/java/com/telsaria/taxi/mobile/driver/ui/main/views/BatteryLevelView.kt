/*
 * Text view that registers for battery changes while attached to a window and shows the level as a
 * percentage of the scale.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the battery charge in percent, updated from the battery broadcast while attached.
 */
class BatteryLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = update(intent)
    }

    private fun update(intent: Intent?) {
        // A null intent or a missing extra gives -1, which clears the text.
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Integer division truncates the result: level 37 of scale 50 gives 74%, and level 1 of
        // scale 3 gives 33%.
        text = if (level >= 0 && scale > 0) "${level * 100 / scale}%" else ""
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The battery broadcast is sticky, so registering returns the current state at once.
        update(context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED)))
    }

    override fun onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; every new attach registers the
        // receiver again.
        context.unregisterReceiver(receiver)
        super.onDetachedFromWindow()
    }
}
