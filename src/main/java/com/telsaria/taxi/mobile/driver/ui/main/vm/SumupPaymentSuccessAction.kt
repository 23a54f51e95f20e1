/*
 * Records a SumUp payment for a booking, then asks the view model to move that booking to
 * FINISHED.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

internal class SumupPaymentSuccessAction(
    private val bookingId: UUID,
    private val model: ChangeStatusViewModel
) {
    suspend fun run() {
        bookingRepository.completePaymentBySumup(bookingId)
        // This runs only after the payment call returns; if that call throws, the status is not
        // changed.
        model.changeBookingStatus(bookingId, JobStatus.FINISHED)
    }
}
