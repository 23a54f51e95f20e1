/*
 * Combines a floating action button with a circular progress ring behind it, so that one button
 * both opens and closes a menu and triggers an emergency action on a long press. A press on the
 * button starts the ring's animation and swaps in an emergency icon while the menu is closed. A
 * release within 200 ms counts as a click, which may toggle the menu state. Holding until the ring
 * finishes fires the long-click callback. Changing the menu state plays an open or close icon
 * animation and fades the ring. setEmergencyAvailable switches between this touch handling and a
 * plain click listener.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telsaria.taxi.mobile.driver.R
import kotlin.properties.Delegates

@SuppressLint("ClickableViewAccessibility")
class HamburgerMenuButton(context: Context) : ConstraintLayout(context) {

    companion object {

        // Если тап дольше, то это не клик, а долгий клик
        const val CLICK_ACTION_THRESHOLD = 200L
    }

    /**
     * Wrapped closure built by onClick(block); both the touch listener and the plain click
     * listener call it.
     */
    private var onClick: (() -> Unit)? = null

    /**
     * Если меню открыто - иконка гамбургера/крестика, если закрыто - экстренный вызов
     */
    private var _isMenuOpened by Delegates.observable(false) { property, _, newValue ->
        menuButton.setImageResource(
            if (newValue) {
                // Opening plays the menu-to-close animation and closing plays close-to-menu.
                R.drawable.ic_hamburger_menu_button_menu_to_close
            } else {
                R.drawable.ic_hamburger_menu_button_close_to_menu
            }
        )
        // The drawable is read after setImageResource, so it is the new one; it may be the compat
        // or the platform type.
        val drawable = menuButton.drawable
        if (drawable is AnimatedVectorDrawableCompat) {
            drawable.start()
        } else {
            (drawable as AnimatedVectorDrawable).start()
        }
        // The ring fades out over 150 ms while the menu is open, so the emergency progress only
        // shows when it is closed.
        menuButtonProgressView.animate().alpha(if (newValue) 0f else 1f).setDuration(150).start()
    }

    val isMenuOpened: Boolean
        get() = _isMenuOpened

    /**
     * Returns true for down, up and cancel, so the button consumes the whole gesture itself.
     */
    private val onTouchListener = object : View.OnTouchListener {
        var lastTouchDown = 0L
        override fun onTouch(view: View?, event: MotionEvent?): Boolean =
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    view?.isPressed = true
                    lastTouchDown = System.currentTimeMillis()
                    startProgressAnimation()
                    true
                }
                MotionEvent.ACTION_UP -> {
                    view?.isPressed = false
                    stopProgressAnimation()
                    // Example: a press at 1000 ms released at 1150 ms gives 150 < 200, so it is a
                    // click. A release at 1300 ms is no click, and it fires no long click either,
                    // because the ring only completes about 950 ms after the press.
                    if (System.currentTimeMillis() - lastTouchDown < CLICK_ACTION_THRESHOLD) {
                        onClick?.invoke()
                    }

                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    view?.isPressed = false
                    stopProgressAnimation()
                    true
                }
                else -> false
            }

    }

    /**
     * Inflation must come before the next init block's findViewById calls. Init blocks and
     * property initializers run in declaration order, so onTouchListener already exists when it is
     * attached.
     */
    init {
        View.inflate(context, R.layout.view__hamburger_menu_button, this)
    }

    private lateinit var menuButtonProgressView: HamburgerMenuButtonProgressView
    private lateinit var menuButton: FloatingActionButton

    init {
        menuButtonProgressView = findViewById(R.id.menuButtonProgressView)!!
        menuButton = findViewById<FloatingActionButton>(R.id.menuButton)!!.apply {
            setOnTouchListener(onTouchListener)
        }
    }

    private fun startProgressAnimation() {
        // While the menu is open, pressing shows no progress and can never reach the long click.
        if (!_isMenuOpened) {
            menuButtonProgressView.startProgress()
            menuButton.setImageResource(R.drawable.ic_hamburger_menu_button_menu_to_emergency)
            val drawable = menuButton.drawable
            if (drawable is AnimatedVectorDrawableCompat) {
                drawable.start()
            } else {
                (drawable as AnimatedVectorDrawable).start()
            }
        }
    }

    private fun stopProgressAnimation() {
        if (!_isMenuOpened) {
            menuButtonProgressView.stopProgress()
            menuButton.setImageResource(R.drawable.ic_hamburger_menu_button_menu_to_close)
        }
    }

    /**
     * The block's result decides the toggle: if it returns false, the menu state and icon stay as
     * they are.
     */
    fun onClick(block: () -> Boolean) {
        onClick = {
            if (block.invoke()) {
                _isMenuOpened = !_isMenuOpened
            }
        }
    }

    /**
     * Fired by the progress view when its animation ends without being stopped.
     */
    fun onLongClick(block: () -> Unit) {
        menuButtonProgressView.onLongClick { block() }
    }

    /**
     * When unavailable, the touch listener is removed, so there is no ring and no long click. A
     * tap still runs the same onClick closure, but without the duration check.
     */
    fun setEmergencyAvailable(available: Boolean) {
        if (available) {
            menuButton.setOnClickListener(null)
            menuButton.setOnTouchListener(onTouchListener)
        } else {
            menuButton.setOnTouchListener(null)
            menuButton.setOnClickListener { onClick?.invoke() }
        }
    }

    /**
     * Sets the icon directly without changing the menu state.
     */
    fun setImageResource(@DrawableRes resId: Int) {
        menuButton.setImageResource(resId)
    }
}
