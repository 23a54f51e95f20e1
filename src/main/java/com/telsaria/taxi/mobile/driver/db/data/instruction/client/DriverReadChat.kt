/*
 * Marks a chat message as read by the driver. The companion factory copies the message's id and
 * type from a ChatMessage and wraps them in an Instruction.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Gson writes messageId under the key id. The date is read from TimeProvider.date whenever an
 * instance is built without one.
 */
data class DriverReadChat(
    @SerializedName("id")
    val messageId: UUID,
    val type: ChatMessageType,
    val date: Date = TimeProvider.date
) : InstructionData {
    companion object {
        fun createInstruction(driverId: UUID, message: ChatMessage): Instruction {
            // No date is passed here, so the TimeProvider default applies.
            return Instruction(driverId = driverId, data = DriverReadChat(messageId = message.id, type = message.type))
        }
    }
}
