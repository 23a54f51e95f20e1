/*
 * Reports a finished booking by its id, with a nullable number.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class BookingFinished(val jobId: UUID, val number: String?) : InstructionData {
    /**
     * Returns jobId unchanged.
     */
    override val bookingId: UUID
        get() = jobId
}
