/*
 * Builds an AS_DIRECTED booking event using the as-directed-completed message, resolved through
 * app at construction, with the title from BaseBookingEvent.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

class AsDirectedCompletedEvent(bookingId: UUID, bookingNumber: String) : BaseBookingEvent(bookingId, bookingNumber) {

    override val eventMessage: String = app.getString(R.string.appEventDialog_asDirectedCompleted)
    override val group = Group.AS_DIRECTED
}
