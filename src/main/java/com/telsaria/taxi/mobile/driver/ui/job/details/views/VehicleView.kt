/*
 * Inflates the job-details vehicle layout into this ConstraintLayout and exposes the binding for
 * callers to fill in.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.databinding.ViewJobDetailsVehicleBinding

class VehicleView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defResId: Int = 0
) : ConstraintLayout(context, attr, defResId) {

    /**
     * Passing this as parent attaches the inflated views directly to this layout.
     */
    val binding = ViewJobDetailsVehicleBinding.inflate(LayoutInflater.from(context), this)
}
