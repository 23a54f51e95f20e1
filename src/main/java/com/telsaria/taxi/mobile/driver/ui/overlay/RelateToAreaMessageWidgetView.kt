/*
 * Extends the message widget to follow RelateToAreaService's countdown while it is attached to a
 * window. A scope is created on attach and cancelled on detach, so collection runs only while the
 * widget is shown. Each value rewrites the title through handleEventResult.
 */
package com.telsaria.taxi.mobile.driver.ui.overlay

import android.content.Context
import android.util.AttributeSet
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.service.RelateToAreaService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Message widget for a relate-to-area event; while the event's countdown runs, the seconds left
 * follow the title.
 */
class RelateToAreaMessageWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttrResId: Int = 0
) : MessageWidgetView(context, attrs, defAttrResId) {

    private var event: RelateToAreaEvent? = null
    private var scope: CoroutineScope? = null

    fun showEvent(event: RelateToAreaEvent) {
        this.event = event
        showMessage(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The main dispatcher is used because handleEventResult updates the view. A fresh Job per
        // attach lets a detached-then-reattached view collect again.
        scope = CoroutineScope(Dispatchers.Main + Job()).apply {
            launch { RelateToAreaService.eventCountdown.collect { handleEventResult(this@RelateToAreaMessageWidgetView, it) } }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super, so no title update lands on a view being detached.
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * -1 means no countdown: the plain title is shown.
         */
        @JvmStatic
        fun handleEventResult(view: RelateToAreaMessageWidgetView, secondsLeft: Int) {
            // Values that arrive before showEvent are dropped. Example: title "Zone" with 5 gives
            // "Zone (5)".
            val event = view.event ?: return
            view.setTitle(if (secondsLeft < 0) event.title else "${event.title} ($secondsLeft)")
        }
    }
}
