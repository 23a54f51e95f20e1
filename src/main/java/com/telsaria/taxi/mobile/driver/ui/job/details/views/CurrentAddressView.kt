/*
 * Shows the booking's current stop: its label, its address caption and any meeting notes.
 * updateView must be called again whenever the booking changes, since nothing here observes it.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.databinding.ViewCurrentAddressBinding
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType

class CurrentAddressView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defResId: Int = 0) : ConstraintLayout(context, attr, defResId) {

    val binding = ViewCurrentAddressBinding.inflate(LayoutInflater.from(context), this)

    /**
     * With no current stop, the label falls back to a drop-off stop numbered by the stop count.
     * For example, 3 stops gives a drop-off label 3 marked CURRENT, with the unknown drop-off
     * text.
     */
    fun updateView(booking: Booking) {
        val currentStop = booking.currentStop

        if (currentStop != null) {
            binding.stopLabelTextView.updateView(currentStop, booking.getStopOrderType(currentStop))
            binding.addressTextView.text = currentStop.address.getCaptionSpannable(booking.isDisplayShortCaption())

            val notes = currentStop.getMeetingAddressNotes()
            // Blank or null notes hide the row. The text is written only when the row is shown, so
            // hidden rows keep their old text.
            binding.meetingNotesTextView.visibility = if (notes.isNullOrBlank()) View.GONE else View.VISIBLE
            if (binding.meetingNotesTextView.visibility == View.VISIBLE) {
                binding.meetingNotesTextView.text = notes
            }
        } else {
            binding.stopLabelTextView.updateView(booking.stops.size, StopType.DROP_OFF, Stop.OrderType.CURRENT)
            binding.addressTextView.text = context.getString(R.string.jobDetails_unknownDropOff)

            // Hidden here so that notes from an earlier stop do not remain on screen.
            binding.meetingNotesTextView.visibility = View.GONE
        }
    }
}
