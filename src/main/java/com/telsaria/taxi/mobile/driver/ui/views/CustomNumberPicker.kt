package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class CustomNumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    /**
     * Sets a plain numeric range. Old displayed values are dropped first, because NumberPicker
     * rejects a range longer than its displayed values; NumberPicker keeps the value in range.
     */
    fun updateValues(min: Int, max: Int) {
        displayedValues = null
        minValue = min
        maxValue = max
    }
}
