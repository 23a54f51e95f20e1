/*
 * Hands out delegate objects for Booking, Instruction, JobHistoryListItem and JobStatus. Each
 * getter builds a new delegate on every read, so two reads give two distinct objects. Subclasses
 * can override any getter to return a different delegate.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

open class DelegateInjector {

    open val bookingDelegate: Booking.BookingDelegate
        get() = Booking.BookingDelegate()

    open val instructionDelegate: Instruction.InstructionDelegate
        get() = Instruction.InstructionDelegate()

    open val jobHistoryListItemDelegate: JobHistoryListItem.JobHistoryListItemDelegate
        get() = JobHistoryListItem.JobHistoryListItemDelegate()

    open val jobStatusCompanionDelegate: JobStatus.JobStatusCompanionDelegate
        get() = JobStatus.JobStatusCompanionDelegate()
}
