/*
 * Builds a booking event in the AS_DIRECTED group, with its message string resolved through app
 * once at construction and its title taken from BaseBookingEvent.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class AsDirectedCompleteIn5Event(bookingId: UUID, bookingNumber: String) : BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String = app.getString(R.string.appEventDialog_asDirectedCompleteIn5)
    override val group = Group.AS_DIRECTED
}
