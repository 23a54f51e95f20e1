/*
 * Extends the base status change so that a move to the at-pickup, POB or at-drop-off status also
 * queues the hardware taximeter's fare and distance. The base update runs first. The
 * SavePriceAndDistance instruction is then added to the inherited instructionsToPerform list.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.context

import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.db.data.instruction.client.SavePriceAndDistance
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.context.BookingStatusChangingContext
import java.math.BigDecimal

class ComcabBookingStatusChangingContext(
    database: AppDatabase
) : BookingStatusChangingContext(database) {

    /**
     * Acts only when the hardware taximeter is enabled, and reads both values for nextStatus, the
     * status being entered.
     */
    private fun savePriceAndDistance(booking: Booking, nextStatus: JobStatus) {
        if (booking.isHardwareTaximeterEnable()) {
            val distance = booking.comcabBooking.getDistance(nextStatus)
            val price = booking.comcabBooking.getFare(nextStatus)
            Logger.d("Save price and distance: price $price distance $distance")
            // If either reading is missing nothing is queued, so a lone price or distance is never
            // sent. Price goes through its string form into BigDecimal, and distance goes through
            // toLong, so any fractional part is dropped.
            if (price != null && distance != null) {
                instructionsToPerform.add(
                    SavePriceAndDistance.createInstruction(
                        booking.driverId,
                        booking.id,
                        nextStatus,
                        BigDecimal(price.toString()),
                        BigDecimal.valueOf(distance.toLong())
                    )
                )
            }
        }
    }

    /**
     * Calling super first means the base status handling is done before the taximeter readings are
     * queued.
     */
    override suspend fun updateBookingStatus(booking: Booking, status: JobStatus, nextStatus: JobStatus) {
        super.updateBookingStatus(booking, status, nextStatus)
        // Any other transition records no price or distance.
        if (nextStatus.isAtPickup() ||
            nextStatus.isPob() ||
            nextStatus.isAtDropOff()
        ) {
            savePriceAndDistance(booking, nextStatus)
        }
    }
}
