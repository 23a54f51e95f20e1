/*
 * Builds a JOB-group booking event whose message is the amended-booking string, resolved from
 * resources at construction.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class BookingAmendedEvent(bookingId:UUID, bookingNumber: String) :
    BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String = app.getString(R.string.appEventDialog_amendedBookingMsg)

    override val group = Group.JOB
}
