/*
 * Compound view that shows an allocation's ETA and pickup distance, and hides itself when there is
 * no allocation. The layout is inflated into this ConstraintLayout at construction, and callers
 * push new data through updateData whenever the allocation changes.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.databinding.ViewAllocationInfoBinding
import com.telsaria.taxi.mobile.driver.db.data.AllocationInfo

class AllocationInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as root attaches the layout's children directly to it, and bind
     * then finds those children, so the binding is ready before any updateData call.
     */
    private val binding = ViewAllocationInfoBinding.bind(View.inflate(context, R.layout.view__allocation_info, this))

    fun updateData(allocationInfo: AllocationInfo?) {
        if (allocationInfo != null) {
            visibility = View.VISIBLE

            binding.etaValueTextView.text = allocationInfo.eta.toString()
            // The distance is formatted with the app's distance format string, while the unit
            // label comes from the remote settings, not from the allocation.
            binding.destinationValueTextView.text =
                    context.getString(R.string.common_distance_format).format(allocationInfo.pickupDistance)
            binding.destinationMeasureTextView.text =
                    PreferencesManager.Common.Remote.Settings.distanceMeasurement
        } else {
            // GONE takes no space in the parent; the old texts stay set until the next non-null
            // update.
            visibility = View.GONE
        }
    }
}
