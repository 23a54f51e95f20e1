/*
 * Holds a list of driver location fixes as instruction payload. A companion factory wraps it in an
 * Instruction for one driver.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.DriverLocation
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverLocationUpdated(val locations: List<DriverLocation>) : InstructionData {
    companion object {
        /**
         * The list is not checked, so an empty list still yields an instruction.
         */
        fun createInstruction(driverId: UUID, locations: List<DriverLocation>): Instruction = Instruction(driverId = driverId, data = DriverLocationUpdated(locations))
    }
}
