/*
 * Hands a server booking offer to the shared instruction processing context, which prepares it as
 * a new booking for this driver.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingOffered

import java.util.UUID

class BookingOfferedHandler(
    private val context: InstructionProcessingContext,
    private val driverId: UUID,
    private val offered: BookingOffered
) {
    suspend operator fun invoke(database: AppDatabase) {
        val booking = offered.booking
        context.prepareNewBooking(database, driverId, booking)
    }
}
