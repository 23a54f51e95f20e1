/*
 * Routes view focus changes to one of three static handlers chosen by the kind given at
 * construction; the stored target is cast for that kind and passed along with the view and the new
 * focus state.
 */
package com.telsaria.taxi.mobile.driver.core.utils;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.datepicker.DateSelector;
import com.telsaria.taxi.mobile.driver.ui.views.CustomEditText;

import kotlin.jvm.functions.Function2;

public final class ViewFocusListener implements View.OnFocusChangeListener {
    // Selects which handler receives the focus change.
    public final int kind;
    /**
     * Holds a Function2 for kinds 0 and 1 and an EditText array for any other kind; a mismatch
     * throws ClassCastException on the first focus change.
     */
    public final Object target;

    public ViewFocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                TextViewUtilsKt.dispatchFocusChange((Function2) target, view, hasFocus);
                return;
            case 1:
                CustomEditText.dispatchFocusChange((Function2) target, view, hasFocus);
                return;
            default:
                DateSelector.a((EditText[]) target, view, hasFocus);
                return;
        }
    }
}
