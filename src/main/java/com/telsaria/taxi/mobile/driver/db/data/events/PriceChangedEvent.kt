/*
 * Booking event signaling a price change: a fixed message in the JOB group, so it uses the same
 * sound key as job changes.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class PriceChangedEvent(bookingId: UUID, bookingNumber: String)
    : BaseBookingEvent(bookingId, bookingNumber) {
    override val eventMessage: String = app.getString(R.string.appEventDialog_priceChanged)
    override val group: Group = Group.JOB
}
