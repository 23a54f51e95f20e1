/*
 * Client payload recording whether a job offer was accepted; bookingId returns jobId.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class BookingOfferUpdated(
    val jobId: UUID,
    val accepted: Boolean
) : InstructionData {

    override val bookingId: UUID
        get() = jobId

    companion object {
        /**
         * Only driverId and data are passed, so id, date and type take Instruction's defaults,
         * with type set to "BookingOfferUpdated". This class is absent from the base delegate's
         * outgoing list, so dataText stays null unless an overriding delegate adds it.
         */
        fun createInstruction(
            driverId: UUID,
            bookingId: UUID,
            accepted: Boolean
        ): Instruction {
            return Instruction(
                driverId = driverId,
                data = BookingOfferUpdated(
                    jobId = bookingId,
                    accepted = accepted
                )
            )
        }
    }
}
