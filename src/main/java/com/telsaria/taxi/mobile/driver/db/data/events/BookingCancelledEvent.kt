/*
 * Builds a JOB-group booking event with the cancelled-booking message, and since it accepts a null
 * number, its title may be the generic one.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class BookingCancelledEvent (
    bookingId: UUID, bookingNumber: String?) : BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String = app.getString(R.string.appEventDialog_cancelledBookingMsg)
    override val group = Group.JOB
}
