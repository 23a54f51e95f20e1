/*
 * Builds instructions that report a driver's progress at a booking stop, and records a matching
 * action on that stop. Each public factory wraps a DriverUpdatedStop in an Instruction addressed
 * to the booking's driver. It then appends a Stop.StopAction to the stop's action list, so the
 * Stop passed in is changed as a side effect.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class DriverUpdatedStop(
    val jobId: UUID,
    val stopId: UUID,
    val type: Type
) : InstructionData {

    /**
     * Reads jobId, which the factories fill from booking.id, so the job and booking ids are the
     * same value.
     */
    override val bookingId: UUID
        get() = jobId

    /**
     * Each id string matches its constant's name, e.g. AT_STOP has id "AT_STOP".
     */
    enum class Type(override val id: String): IdEnum<String> {
        AT_STOP("AT_STOP"),
        COMPLETED_STOP("COMPLETED_STOP"),
        GOING_TO_STOP("GOING_TO_STOP")
    }

    companion object {

        fun createAtStopInstruction(booking: Booking, stop: Stop): Instruction {
            // The action reuses the instruction's date, so the stop history and the sent
            // instruction share one timestamp.
            return createDriverUpdatedStop(booking, Type.AT_STOP, stop.id).also {
                stop.actions.add(Stop.StopAction(it.date, Stop.StopActionType.AT_STOP))
            }
        }

        fun createCompletedStopInstruction(booking: Booking, stop: Stop): Instruction {
            return createDriverUpdatedStop(booking, Type.COMPLETED_STOP, stop.id).also {
                stop.actions.add(Stop.StopAction(it.date, Stop.StopActionType.COMPLETED_STOP))
            }
        }

        fun createGoingToStopInstruction(booking: Booking, stop: Stop): Instruction {
            return createDriverUpdatedStop(booking, Type.GOING_TO_STOP, stop.id).also {
                // For a stop that has already started, no GOING_TO_STOP action is recorded, but
                // the instruction is still built and returned.
                if (!stop.isStarted) {
                    stop.actions.add(Stop.StopAction(it.date, Stop.StopActionType.GOING_TO_STOP))
                }
            }
        }

        private fun createDriverUpdatedStop(
            booking: Booking,
            type: Type,
            stopId: UUID
        ): Instruction {
            return Instruction(
                driverId = booking.driverId,
                data = DriverUpdatedStop(booking.id, stopId, type)
            )
        }
    }
}
