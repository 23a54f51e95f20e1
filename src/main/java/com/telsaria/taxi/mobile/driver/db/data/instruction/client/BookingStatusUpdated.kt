/*
 * Client payload reporting a job's new execution status, with an optional reason and driver
 * status; bookingId returns jobId.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class BookingStatusUpdated(
    val jobId: UUID,
    val status: BookingExecutionStatus,
    val reason: String?,
    val driverStatus: DriverStatus?
) : InstructionData {

    override val bookingId: UUID
        get() = jobId

    companion object {
        /**
         * driverStatus and reason default to null, and the JobStatus is wrapped in a new
         * BookingExecutionStatus. BookingStatusUpdated is in the base delegate's outgoing list, so
         * the returned Instruction serializes this payload into dataText during construction. id,
         * date and type take Instruction's defaults.
         */
        fun createInstruction(
            driverId: UUID,
            bookingId: UUID,
            bookingStatus: JobStatus,
            driverStatus: DriverStatus? = null,
            reason: String? = null
        ): Instruction {
            return Instruction(
                driverId = driverId,
                data = BookingStatusUpdated(
                    jobId = bookingId,
                    status = BookingExecutionStatus(bookingStatus),
                    reason = reason,
                    driverStatus = driverStatus
                )
            )
        }
    }
}
