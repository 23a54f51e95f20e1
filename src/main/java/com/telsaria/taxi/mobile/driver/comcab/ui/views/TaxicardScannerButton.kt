package com.telsaria.taxi.mobile.driver.comcab.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.ViewTaxicardScannerButtonBinding

/**
 * Camera icon with a label that opens the taxicard scanner; clicks go to the whole view.
 */
class TaxicardScannerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewTaxicardScannerButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        isClickable = true
        isFocusable = true
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            getText(0)?.let { binding.text.text = it }
        }.recycle()
    }
}
