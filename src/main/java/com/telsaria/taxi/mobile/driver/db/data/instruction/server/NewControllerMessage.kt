/*
 * Has the same shape as the booking message instruction, a jobId and a list of chat messages, but
 * is a separate type.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class NewControllerMessage(val jobId: UUID,
                                val messages: List<ChatMessage>) : InstructionData {
    /**
     * Returns jobId as the booking key.
     */
    override val bookingId: UUID
        get() = jobId
}
