/*
 * NestedScrollView whose scrolling can be switched off through isScrollable; while off it neither
 * intercepts touches from its children nor accepts a new gesture, so children still get them.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableScrollView : NestedScrollView {
    var isScrollable: Boolean = true

    @Suppress("unused")
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!isScrollable) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Refusing ACTION_DOWN while locked makes the view skip the rest of that gesture; a
        // gesture already under way still reaches super if the lock is set mid-gesture.
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isScrollable) {
                super.onTouchEvent(ev)
            } else {
                isScrollable
            }
        } else {
            super.onTouchEvent(ev)
        }
    }
}
