/*
 * Holds a job's status, price and distance as instruction data, and the companion factory wraps it
 * together with the driver id in an Instruction.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.math.BigDecimal
import java.util.UUID

data class SavePriceAndDistance(
    val jobId: UUID,
    val status: JobStatus,
    val price: BigDecimal,
    val distance: BigDecimal
) : InstructionData {
    companion object {
        fun createInstruction(
            driverId: UUID,
            jobId: UUID,
            jobStatus: JobStatus,
            price: BigDecimal,
            distance: BigDecimal
        ): Instruction {
            // Arguments are passed by position, and price and distance are both BigDecimal, so
            // swapping them would still compile.
            return Instruction(
                driverId = driverId,
                data = SavePriceAndDistance(jobId, jobStatus, price, distance)
            )
        }
    }
}
