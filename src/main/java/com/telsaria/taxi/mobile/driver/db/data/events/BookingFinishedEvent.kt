/*
 * Builds a JOB-group booking event with the finished-booking message, and its nullable number may
 * leave the title as the generic dialog title.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class BookingFinishedEvent(
        bookingId: UUID,
        bookingNumber: String?
) : BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String = app.getString(R.string.appEventDialog_finishedBookingMsg)
    override val group = Group.JOB
}
