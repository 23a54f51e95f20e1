/*
 * Reports that the driver received a news item. The companion factory wraps the news id in an
 * Instruction for the given driver.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverReceivedNews(val id: UUID) : InstructionData {
    companion object {
        fun createInstruction(driverId: UUID, newsId: UUID): Instruction = Instruction(driverId = driverId, data = DriverReceivedNews(newsId))
    }
}
