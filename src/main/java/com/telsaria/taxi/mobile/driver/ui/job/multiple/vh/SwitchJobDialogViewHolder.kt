/*
 * Fills one switch-job row from a booking: its number, its status text with an optional colour and
 * border, the first stop's address caption and the formatted date. A click listener's onOneClick
 * runs the item's action. Rows are built through from, which binds the layout's view binding to an
 * existing row view.
 */
package com.telsaria.taxi.mobile.driver.ui.job.multiple.vh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.databinding.LayoutSwitchJobItemBinding
import com.telsaria.taxi.mobile.driver.ui.job.multiple.adapter.JobDialogItem
import com.telsaria.taxi.mobile.driver.ui.main.views.StatusTextView
import java.text.SimpleDateFormat
import java.util.Locale

class SwitchJobDialogViewHolder(
        private val binding: LayoutSwitchJobItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The formatter is created on first use and then reused by this holder; it takes its pattern
     * from a string resource and uses the device's default locale.
     */
    private val jobItemDateFormatter by lazy {
        SimpleDateFormat(itemView.context.getString(R.string.common_full_time_date_format), Locale.getDefault())
    }

    fun onBind(item: JobDialogItem) = with(itemView) {
        setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) = item.clickAction.invoke()
        })

        // Only the current booking's row is given the selected background colour.
        if (item.booking.current) setBackgroundColor(getColor(R.color.switch_job_dialog_selected_bg))

        binding.numberTextView.text = context.getString(R.string.jobSlidingDetailsFragment_number, item.booking.number)

        binding.statusTextView.let { statusTextView ->
            statusTextView.text = item.booking.status.toString(item.booking.isDelivery())
            // A zero resource id means no styling for this status
            StatusTextView.getBorderTextColorByStatus(item.booking.status)
                    .takeIf { it != 0 }
                    ?.let { statusTextView.setTextColor(statusTextView.getColor(it)) }
            StatusTextView.getBorderShapeByStatus(item.booking.status)
                    .takeIf { it != 0 }
                    ?.let(statusTextView::setBackgroundResource)
        }

        // first() throws if the booking has no stops, so each listed booking must have at least
        // one stop.
        binding.jobPickUpTextView.text = item.booking.stops.first().address.getCaptionSpannable()
        binding.jobDateTextView.text = jobItemDateFormatter.format(item.booking.date)
    }

    companion object {
        fun from(view: View) = SwitchJobDialogViewHolder(
                binding = LayoutSwitchJobItemBinding.bind(view)
        )
    }
}
