/*
 * Wraps the job details account layout in a ConstraintLayout so it can be placed directly in XML
 * or code.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.databinding.ViewJobDetailsAccountBinding

class AccountView @JvmOverloads constructor(
        context: Context,
         attr: AttributeSet? = null,
         defResId: Int = 0) : ConstraintLayout(context, attr, defResId) {

    /**
     * Inflated with this view as parent, so the layout's children are attached on construction.
     */
    val binding = ViewJobDetailsAccountBinding.inflate(LayoutInflater.from(context), this)
}
