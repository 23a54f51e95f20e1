/*
 * Carries a list of chat messages linked to one booking through jobId.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class NewBookingMessage(val jobId: UUID,
                             val messages: List<ChatMessage>) : InstructionData {
    /**
     * Returns jobId, which serves as the shared booking key.
     */
    override val bookingId: UUID
        get() = jobId
}
