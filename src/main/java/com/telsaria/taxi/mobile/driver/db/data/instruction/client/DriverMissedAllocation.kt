/*
 * Records that a driver missed a job allocation, with the reason given by the nested Type enum.
 * The companion factory wraps it in an Instruction for that driver.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverMissedAllocation(val jobId: UUID, val type: Type) : InstructionData {
    companion object {
        fun createInstruction(
            driverId: UUID,
            jobId: UUID,
            type: Type
        ): Instruction = Instruction(driverId = driverId, data = DriverMissedAllocation(jobId, type))
    }

    /**
     * The id of each constant is the same as its name.
     */
    enum class Type(override val id: String) : IdEnum<String> {
        NOT_SEEN("NOT_SEEN"), IGNORED("IGNORED")
    }
}
