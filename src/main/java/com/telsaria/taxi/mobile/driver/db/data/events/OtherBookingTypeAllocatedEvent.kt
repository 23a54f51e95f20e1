/*
 * Booking event for an allocated job of another booking type; it sets only the message and the JOB
 * group and inherits its title from BaseBookingEvent.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class OtherBookingTypeAllocatedEvent(bookingId: UUID, bookingNumber: String)
    : BaseBookingEvent(bookingId, bookingNumber) {
        override val eventMessage: String = app.getString(R.string.appEventDialog_allocatedBookingMsg)
        override val group: Group = Group.JOB
}
