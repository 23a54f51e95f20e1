/*
 * Client payload carrying a job's notes, built directly from a Booking; bookingId returns jobId.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverAddedNote(
    val jobId: UUID,
    val notes: String?
) : InstructionData {

    override val bookingId: UUID
        get() = jobId

    companion object {
        /**
         * Reads driverId, id and notes from the booking when called, so later changes to the
         * booking do not reach this instruction. notes may be null. The payload is in the base
         * outgoing list, so its JSON goes into dataText.
         */
        fun createInstruction(booking: Booking): Instruction {
            return Instruction(
                driverId = booking.driverId,
                data = DriverAddedNote(
                    jobId = booking.id,
                    notes = booking.notes
                )
            )
        }
    }
}
