/*
 * Renders one stop of a job: the address caption, optional flight, train or ship details, meeting
 * notes, waiting time, and contact name and phone. Rows of passed stops are dimmed and the current
 * stop's address is emphasised. updateView fills every row from the Stop and its order type and
 * hides each group whose data is missing. updateWaitingTime can also be called alone to refresh
 * just the waiting-time row.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.setTextSize
import com.telsaria.taxi.mobile.driver.databinding.LayoutJobStopDetailsBinding
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.AddressType

class StopDetailsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleResId: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleResId) {

    /**
     * Alpha applied to the rows of stops whose order type is PASSED.
     */
    private val passedStopAlpha = 0.6f

    /**
     * Inflates with this view as parent, so the bound views become direct children of this
     * ConstraintLayout.
     */
    private val binding = LayoutJobStopDetailsBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.selector__clickable_layout_rect)
    }

    /**
     * Returns null when arrivalInfo or its number is missing or empty, or when the address type is
     * not AIRPORT, TRAIN or SHIP.
     */
    private fun tripDescriptionByAddress(address: Address): String? {
        val number = address.arrivalInfo?.number?.takeUnless { it.isEmpty() } ?: return null
        return when (address.type) {
            AddressType.AIRPORT -> getString(R.string.jobDetails_flightNumber, number)
            AddressType.TRAIN -> getString(R.string.jobDetails_trainNumber, number)
            AddressType.SHIP -> getString(R.string.jobDetails_shipDetails, number)
            else -> null
        }
    }

    /**
     * Works like tripDescriptionByAddress but uses the arrival name. SHIP has no meeting-point
     * string, so a ship stop can show a number with no meeting point.
     */
    private fun tripMeetingPointDescriptionByAddress(address: Address): String? {
        val name = address.arrivalInfo?.name?.takeUnless { it.isEmpty() } ?: return null
        return when (address.type) {
            AddressType.AIRPORT -> getString(R.string.jobDetails_flightMeetingPoint, name)
            AddressType.TRAIN -> getString(R.string.jobDetails_trainMeetingPoint, name)
            else -> null
        }
    }

    fun updateView(
        stop: Stop, waitingTime: Int, stopOrderType: Stop.OrderType,
        displayShortCaption: Boolean, stopActionsAvailable: Boolean,
        onActionButtonClick: ((View?, Stop, Stop.OrderType) -> Unit)?
    ) {
        // Uses ConstraintLayout params with width 0, which a ConstraintLayout parent reads as
        // match-constraints; the params are replaced on every call.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        with(binding) {

            stopActionButton.isVisible = stopActionsAvailable
            // Each call replaces the earlier listener, so the callback always gets the stop and
            // order type from the latest update. The listener sits on the whole view, while only
            // the action button's visibility changes.
            this@StopDetailsView.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    onActionButtonClick?.invoke(v, stop, stopOrderType)
                }
            })

            addressTextView.text = stop.address.getCaptionSpannable(displayShortCaption)

            if (stopOrderType == Stop.OrderType.CURRENT) {
                addressTextView.setTextSize(R.dimen.view_textSize_18)
                addressTextView.typeface = Typeface.DEFAULT_BOLD
                addressTextView.setTextColor(addressTextView.getColor(R.color.job_details_stop_next_address_text_color))
            }

            // Hidden first, so it ends up visible only if the trip number or the meeting point
            // below has text.
            tripInfoGroup.isVisible = false
            tripDescriptionByAddress(stop.address)?.let {
                tripNumberTextView.isVisible = true
                tripInfoGroup.isVisible = true
                tripNumberTextView.text = it
            } ?: run {
                tripNumberTextView.isVisible = false
            }

            tripMeetingPointDescriptionByAddress(stop.address)?.let {
                meetingPointTextView.isVisible = true
                tripInfoGroup.isVisible = true
                meetingPointTextView.text = it
            } ?: run {
                meetingPointTextView.isVisible = false
            }

            if (stop.getMeetingAddressNotes().isNullOrEmpty()) {
                meetingNotesGroup.isVisible = false
            } else {
                meetingNotesGroup.isVisible = true
                meetingNotesTextView.text = stop.getMeetingAddressNotes()
                if (stopOrderType == Stop.OrderType.PASSED) {
                    meetingNotesGroup.alpha = passedStopAlpha
                }
            }

            // The current stop never shows a waiting time, and a zero waiting time hides the row
            // for the other stops.
            if (waitingTime == 0 || stopOrderType == Stop.OrderType.CURRENT) {
                waitingTimeGroup.isVisible = false
            } else {
                updateWaitingTime(waitingTime, stopOrderType)
            }

            if (stop.contact?.name.isNullOrEmpty()) {
                contactNameGroup.isVisible = false
            } else {
                contactNameGroup.isVisible = true
                contactNameTextView.text = stop.contact?.name
                if (stopOrderType == Stop.OrderType.PASSED) {
                    // Applies the alpha to each view the group references; findViewById with !!
                    // throws if a referenced id is not found under root.
                    contactNameGroup.referencedIds.forEach { root.findViewById<View>(it)!!.alpha = passedStopAlpha }
                }
            }

            if (stop.contact?.phoneNumber.isNullOrEmpty()) {
                // The phone group is hidden here and shown again when the stop has a phone number.
                contactPhoneGroup.isVisible = false
            } else {
                contactPhoneGroup.isVisible = true
                contactPhoneTextView.text = stop.contact?.phoneNumber
                if (stopOrderType == Stop.OrderType.PASSED) {
                    contactPhoneGroup.referencedIds.forEach { root.findViewById<View>(it)!!.alpha = passedStopAlpha }
                }
            }
        }
    }

    fun updateWaitingTime(waitingTime: Int, stopOrderType: Stop.OrderType) {
        with(binding) {
            // Splits the value by 60 into quotient and remainder for the time string; for example,
            // 135 gives 2 and 15.
            waitingTimeTextView.text =
                    resources.getString(R.string.common_time, waitingTime / 60, waitingTime % 60)

            if (stopOrderType == Stop.OrderType.PASSED) {
                waitingTimeGroup.referencedIds.forEach { root.findViewById<View>(it)!!.alpha = passedStopAlpha }
            }

            // Always made visible here, so hiding the row is up to callers, as updateView does for
            // zero or CURRENT.
            waitingTimeGroup.isVisible = true
        }
    }
}
