/*
 * Builds a booking event grouped under ALLOCATED with the offered-booking message, and its
 * non-null number always yields the job-number title.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class BookingOfferedEvent(
    bookingId: UUID, bookingNumber: String
) : BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String =
        app.getString(R.string.appEventDialog_offeredBookingMsg)

    override val group = Group.ALLOCATED
}
