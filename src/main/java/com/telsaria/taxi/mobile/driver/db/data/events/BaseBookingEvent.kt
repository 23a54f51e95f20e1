/*
 * Provides a shared base for booking events, holding the booking id and an optional number that
 * fixes the title once at construction.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import java.util.UUID

abstract class BaseBookingEvent(
        val bookingId: UUID,
        val bookingNumber: String?) : AppEventMessage() {

    /**
     * A number such as "123" fills the job-number format, while null falls back to the generic
     * dialog title.
     */
    override val eventTitle: String = bookingNumber
            ?.let { app.getString(R.string.signatureFragment_jobNumberFormat, it) }
            ?: app.getString(R.string.appEventDialog_title)
}
