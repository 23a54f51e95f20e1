/*
 * Builds a booking event grouped under ALLOCATED, carrying the allocated-booking message resolved
 * from resources when the object is built.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class BookingAllocatedEvent(bookingId: UUID, bookingNumber: String) :
    BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String =
            app.getString(R.string.appEventDialog_allocatedBookingMsg)

    override val group = Group.ALLOCATED
}
