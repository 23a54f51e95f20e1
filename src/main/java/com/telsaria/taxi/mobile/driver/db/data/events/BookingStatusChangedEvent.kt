/*
 * Builds a JOB-group event for a status change without a booking id, so it extends AppEventMessage
 * directly and always uses the generic dialog title.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus

class BookingStatusChangedEvent(
        val isDelivery: Boolean,
        bookingStatus: JobStatus) : AppEventMessage() {

    override val eventTitle: String = app.getString(R.string.appEventDialog_title)

    /**
     * Renders the status through toString with the delivery flag and inserts the resulting text
     * into the status-changed message string.
     */
    override val eventMessage: String = app.getString(
            R.string.appEventDialog_bookingStatusChanged,
            bookingStatus.toString(isDelivery.isTrue()))

    override val group: Group = Group.JOB
}
