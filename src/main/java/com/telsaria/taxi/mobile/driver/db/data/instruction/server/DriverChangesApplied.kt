/*
 * Carries a booking after driver changes were applied, plus a flag saying whether its price
 * changed.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverChangesApplied(@SerializedName("job") val booking: Booking,
                                val priceUpdated: Boolean) : InstructionData {
    /**
     * Taken from the embedded booking's id rather than a separate field, so the two cannot
     * disagree.
     */
    override val bookingId: UUID
        get() = booking.id
}
