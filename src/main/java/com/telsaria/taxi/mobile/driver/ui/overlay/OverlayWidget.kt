/*
 * Manages one floating window through WindowManager. setState picks a view for the state, and show
 * removes any previous window before adding the new one with the shared LayoutParams. attachDrag
 * makes each view draggable and turns an unmoved tap into onClick with the current message. params
 * is shared across views, so a new view appears where the last one was dragged. view and message
 * are cleared whenever the window is removed.
 */
package com.telsaria.taxi.mobile.driver.ui.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.ui.views.TaximeterView
import kotlin.math.abs

/**
 * Floating window over other apps, shown while the app is in the background. A tap reports the
 * message shown (null for the circle and the taximeter); a drag moves the window.
 */
class OverlayWidget(private val context: Context) {

    /**
     * Gone, and any ScreenState not listed here, removes the window.
     */
    sealed class State : ScreenState() {
        object Gone : State()
        object Circle : State()
        class Message(val message: AppEventMessage) : State()
        class RelateToAreaMessage(val event: RelateToAreaEvent) : State()
        class Taximeter(val data: TaximeterData?) : State()
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Overlay type on O and later, phone type before. FLAG_NOT_FOCUSABLE leaves key input and
     * focus with whatever app is underneath.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply {
        // Top-start gravity makes x and y offsets from the top-left corner; the window starts 200
        // px down.
        gravity = Gravity.TOP or Gravity.START
        y = 200
    }

    private var view: View? = null
    private var message: WidgetMessage? = null
    private var onClick: ((WidgetMessage?) -> Unit)? = null

    /**
     * Records the requested state even when adding the window fails.
     */
    var state: ScreenState = State.Gone
        private set

    fun setOnClickListener(listener: (WidgetMessage?) -> Unit) {
        onClick = listener
    }

    fun setState(state: ScreenState?) {
        Logger.v("Overlay widget state = $state")
        // A null argument is stored as Gone; the when below sees the null and reaches remove().
        this.state = state ?: State.Gone
        when (state) {
            is State.Circle -> show(CircleWidgetView(context), null)
            is State.Message -> show(MessageWidgetView(context).apply { showMessage(state.message) }, state.message)
            is State.RelateToAreaMessage ->
                show(RelateToAreaMessageWidgetView(context).apply { showEvent(state.event) }, state.event)
            is State.Taximeter ->
                show(TaximeterView(context, TaximeterView.TaximeterType.WIDGET).apply { update(state.data) }, null)
            else -> remove()
        }
    }

    private fun show(newView: View, newMessage: WidgetMessage?) {
        // Removing first keeps at most one overlay window attached.
        remove()
        message = newMessage
        // The drag listener is attached before adding, so the first touch is already handled.
        attachDrag(newView)
        try {
            windowManager.addView(newView, params)
            // Assigned only after addView succeeds, so remove() never tries to detach a view that
            // was refused.
            view = newView
        } catch (e: RuntimeException) {
            // Without the overlay permission the window is refused; the widget stays hidden.
            Logger.e("Overlay widget not shown: $e")
        }
    }

    private fun remove() {
        view?.let {
            try {
                windowManager.removeView(it)
            } catch (e: RuntimeException) {
                Logger.e("Overlay widget not removed: $e")
            }
        }
        // Cleared even when removeView threw, so the next show starts clean.
        view = null
        message = null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachDrag(target: View) {
        // The touch slop separates a tap from a drag.
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        var startX = 0
        var startY = 0
        var touchX = 0f
        var touchY = 0f
        var moved = false
        target.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The window and finger positions captured at DOWN are the base for every
                    // MOVE. Example: start x 0, finger 30 px right with slop 8 gives moved and
                    // params.x = 30.
                    startX = params.x; startY = params.y
                    touchX = event.rawX; touchY = event.rawY
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - touchX
                    val dy = event.rawY - touchY
                    if (abs(dx) > slop || abs(dy) > slop) moved = true
                    // updateViewLayout on a view that is not attached would throw, so moves are
                    // skipped then.
                    if (moved && v.isAttachedToWindow) {
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        windowManager.updateViewLayout(v, params)
                    }
                }
                // A tap counts only if the finger never passed the slop; the message may be null.
                MotionEvent.ACTION_UP -> if (!moved) onClick?.invoke(message)
            }
            // Every event is consumed, so the view's own click handling never runs.
            true
        }
    }
}
