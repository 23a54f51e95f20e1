/*
 * Holds a booking the server sent as amended. Gson fills booking from the JSON key job.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class BookingAmended(@SerializedName("job") val booking: Booking) : InstructionData {
    /**
     * Read from the embedded booking's id, so it always matches the booking carried.
     */
    override val bookingId: UUID
        get() = booking.id
}
