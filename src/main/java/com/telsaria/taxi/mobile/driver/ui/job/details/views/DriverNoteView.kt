/*
 * A clickable driver note container that inflates its layout into itself and gives itself a
 * rectangular selector background.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.databinding.ViewJobDetailsDriverNoteBinding

class DriverNoteView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defResId: Int = 0
) : ConstraintLayout(context, attr, defResId) {

    val binding = ViewJobDetailsDriverNoteBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Set in code, so a background from XML attributes is replaced by this selector.
        setBackgroundResource(R.drawable.selector__clickable_layout_rect)
    }
}
