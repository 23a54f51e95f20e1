/*
 * Builds instruction data that announces a driver's execution status, with an optional rank and
 * description. The companion factories wrap it in an Instruction for a given driver id. The
 * DriverStatus overload wraps the status in DriverExecutionStatus and delegates to the other
 * overload.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.common

import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverStatusUpdated(
    val status: DriverExecutionStatus,
    val rank: Rank? = null,
    val description: String? = null
) : InstructionData {

    companion object {

        fun createInstruction(driverId: UUID, status: DriverStatus): Instruction {
            return createInstruction(driverId, DriverExecutionStatus(status))
        }

        fun createInstruction(driverId: UUID, driverExecutionStatus: DriverExecutionStatus): Instruction {
            // Only the status is set here, so instructions from these factories always carry a
            // null rank and a null description.
            return Instruction(
                driverId = driverId,
                data = DriverStatusUpdated(
                    status = driverExecutionStatus
                )
            )
        }
    }
}
