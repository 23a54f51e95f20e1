/*
 * Marks a news item as read by the driver. The companion factory wraps the news id in an
 * Instruction for the given driver.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverReadNews(val id: UUID) : InstructionData {
    companion object {
        fun createInstruction(driverId: UUID, id: UUID): Instruction = Instruction(driverId = driverId, data = DriverReadNews(id))
    }
}
