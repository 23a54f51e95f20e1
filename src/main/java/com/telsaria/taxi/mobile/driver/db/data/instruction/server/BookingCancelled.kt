/*
 * Reports a cancelled booking by its id and an optional number, without the booking itself.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class BookingCancelled(val jobId: UUID,
                            val number: String?) : InstructionData {
    /**
     * Exposes jobId under the shared bookingId name.
     */
    override val bookingId: UUID
        get() = jobId
}
