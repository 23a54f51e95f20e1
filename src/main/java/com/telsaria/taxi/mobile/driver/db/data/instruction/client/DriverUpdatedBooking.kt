/*
 * Sends an updated booking as instruction payload, which Gson writes under the key job.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverUpdatedBooking(
    @SerializedName("job")
    val booking: Booking
) : InstructionData {
    /**
     * The booking id is read from the wrapped booking each time it is accessed.
     */
    override val bookingId: UUID
        get() = booking.id

    companion object {
        /**
         * The driver id comes from the booking, so the caller supplies no separate driver.
         */
        fun createInstruction(booking: Booking) = Instruction(driverId = booking.driverId, data = DriverUpdatedBooking(booking))
    }
}
