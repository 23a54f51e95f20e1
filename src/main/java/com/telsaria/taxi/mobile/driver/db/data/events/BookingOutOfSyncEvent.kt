/*
 * Builds a JOB-group booking event with the out-of-sync message, and its non-null number always
 * gives a job-number title.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class BookingOutOfSyncEvent(
        bookingId: UUID,
        bookingNumber: String
) : BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String = app.getString(R.string.appEventDialog_bookingOutOfSync)
    override val group = Group.JOB
}
