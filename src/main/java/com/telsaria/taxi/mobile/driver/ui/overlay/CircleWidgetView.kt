/*
 * A FrameLayout that inflates layout__circle_widget_view into itself when constructed;
 * @JvmOverloads generates the constructor forms that Android layout inflation calls.
 */
package com.telsaria.taxi.mobile.driver.ui.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.telsaria.taxi.mobile.driver.R

class CircleWidgetView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defAttrResId: Int = 0
): FrameLayout(context, attrSet, defAttrResId) {

    init {
        View.inflate(context, R.layout.layout__circle_widget_view, this)
    }
}
