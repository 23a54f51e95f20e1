/*
 * Routes touch events to one of two static handlers chosen by the kind given at construction,
 * casting the stored target to a Function2 for kind 0 and to a GestureDetector otherwise.
 */
package com.telsaria.taxi.mobile.driver.core.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telsaria.taxi.mobile.driver.ui.job.signature.TakePhotoFragment;

import kotlin.jvm.functions.Function2;

public final class ViewTouchListener implements View.OnTouchListener {
    // Selects which handler receives the touch event.
    public final int kind;
    public final Object target;

    public ViewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int kind = this.kind;
        Object target = this.target;
        // The handler's result is returned unchanged, so the handler decides whether the view's
        // own onTouchEvent still runs for this event.
        switch (kind) {
            case 0:
                return ViewUtilsKt.handleTouch((Function2) target, view, motionEvent);
            default:
                return TakePhotoFragment.handleDetectorTouch((GestureDetector) target, view, motionEvent);
        }
    }
}
