/*
 * Narrows the status choices that the base change-status dialog offers for Comcab bookings.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.menu

import com.telsaria.taxi.mobile.driver.comcab.core.utils.isTaxicardJob
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.StatusContext
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.menu.ChangeStatusDialog

class ComcabChangeStatusDialog : ChangeStatusDialog() {

    override fun getNextBookingStatuses(statusContext: StatusContext): List<JobStatus> {
        val nextJobStatuses = super.getNextBookingStatuses(statusContext)

        val booking = statusContext.entityWithStatus as Booking

        // For line or Taxicard jobs, every status whose isFinished() is true is removed, so these
        // jobs cannot be finished from this dialog; other bookings keep the full list.
        return if (booking.isLineJob() || booking.isTaxicardJob) {
            nextJobStatuses.filter { !it.isFinished() }
        } else {
            nextJobStatuses
        }
    }

}
