/*
 * Records the latest update time of the booking that an instruction refers to, through the booking
 * repository.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

/**
 * [updateBookingLastUpdateTime] обновление даты последнего обновления для заказа инструкции.
 */
private suspend fun updateBookingLastUpdateTime(okInstruction: Instruction, db: AppDatabase) {
    val repository: BookingRepository = bookingRepository
    // Needs a non-null bookingId: the !! throws NullPointerException for an instruction without a
    // booking.
    repository.updateLastUpdateTime(
        okInstruction.driverId,
        okInstruction.bookingId!!
    )
}
