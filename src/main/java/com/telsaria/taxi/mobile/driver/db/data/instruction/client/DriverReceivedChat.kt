/*
 * Reports that the driver received a chat message. Gson writes messageId under the key id, and
 * date falls back to TimeProvider.date on construction. There is no instruction factory here.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

data class DriverReceivedChat(
    @SerializedName("id")
    val messageId: UUID,
    val type: ChatMessageType,
    val date: Date = TimeProvider.date
) : InstructionData
