/*
 * Room entity that wraps an InstructionData payload with a driver id, a date and a type string.
 * Classification calls go through a delegate taken from getDelegateInjector. The delegate sorts
 * payloads into edit, incoming, outgoing and removal groups by their runtime class, and a null
 * payload matches none of them. The outgoing check also runs during construction, where it decides
 * whether dataText is filled.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.telsaria.taxi.mobile.driver.core.injector.getDelegateInjector
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverAddedNote
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedBooking
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedStop
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingAmended
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingCancelled
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingFinished
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingUnallocated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.DriverChangesApplied
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import java.util.Date
import java.util.UUID

/**
 * type defaults to the payload's simple class name, for example "BookingCancelled", and is null
 * when data is null. id comes from generateId unless the caller passes one.
 */
@Entity(tableName = Instruction.TABLE_NAME)
class Instruction(
    override var id: UUID = generateId(),
    @JsonExclude
    var driverId: UUID,
    val data: InstructionData?,
    val date: Date = TimeProvider.date,
    val type: String? = data?.javaClass?.simpleName
) : UuidEntity() {

    /**
     * This must stay declared above dataText, because dataText's initializer calls
     * isOutBookingInstruction. Property initializers run in declaration order, so moving it below
     * would leave the delegate unset at that call.
     */
    @Ignore
    @Transient
    private val behaviorDelegate = getDelegateInjector().instructionDelegate

    /**
     * With autoGenerate, Room treats 0 as unset and assigns a new key on insert. The UUID id is
     * therefore not the table's primary key.
     */
    @PrimaryKey(autoGenerate = true)
    @JsonExclude
    var dbId: Long = 0

    /**
     * JSON of the data of an outgoing booking instruction; the cache keeps one row per text.
     */
    @JsonExclude
    var dataText: String? = if (isOutBookingInstruction()) JsonManager.gsonForDb.toJson(data) else null

    /**
     * Starts at 0 for every new instruction; nothing shown here changes it.
     */
    @JsonExclude
    var connectedResends: Int = 0

    /**
     * Null when data is null or when the payload keeps the InstructionData default. The client
     * payloads shown return their jobId here.
     */
    val bookingId: UUID?
        get() = data?.bookingId

    fun isEditBookingInstruction() =
        data != null && behaviorDelegate.isEditBookingInstruction(data)

    fun isInBookingInstruction() =
        data != null && behaviorDelegate.isInBookingInstruction(data)

    fun isOutBookingInstruction() =
        data != null && behaviorDelegate.isOutBookingInstruction(data)

    fun isRemoveBookingInstruction() =
        data != null && behaviorDelegate.isRemoveBookingInstruction(data)

    /**
     * Grouping is by runtime type only. BookingAmended and DriverChangesApplied count as both edit
     * and incoming. BookingCancelled, BookingUnallocated and BookingFinished count as both
     * incoming and removal.
     */
    open class InstructionDelegate {
        fun isEditBookingInstruction(data: InstructionData) =
            data is BookingAmended ||
                    data is DriverChangesApplied

        fun isInBookingInstruction(data: InstructionData) =
            data is BookingAmended ||
                    data is BookingCancelled ||
                    data is BookingUnallocated ||
                    data is BookingFinished ||
                    data is DriverChangesApplied



        // This is the only open check, so a subclass delegate can change just the outgoing set.
        // Such an override also changes which new instructions store JSON in dataText.
        open fun isOutBookingInstruction(data: InstructionData) =
            data is BookingStatusUpdated ||
                    data is DriverUpdatedStop ||
                    data is DriverUpdatedBooking||
                    data is DriverAddedNote

        fun isRemoveBookingInstruction(data: InstructionData) =
            data is BookingCancelled ||
                    data is BookingUnallocated ||
                    data is BookingFinished
    }

    companion object {
        const val TABLE_NAME = "INSTRUCTION"
    }
}
