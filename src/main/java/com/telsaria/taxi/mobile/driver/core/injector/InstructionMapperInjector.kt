/*
 * Maps an instruction type name to the InstructionData subclass that represents it, returning null
 * when the name is not one of the thirteen known strings. The class holds no state. getDataClass
 * is open, so a subclass can add names or redirect one to another class and call super for the
 * others.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.db.data.instruction.common.DriverStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingAllocated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingAmended
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingCancelled
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingFinished
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingOffered
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingUnallocated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.DriverChangesApplied
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.DriverSettingsUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewBookingMessage
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewControllerMessage
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewDriverNews
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewRemoteCommand

open class InstructionMapperInjector {

    /**
     * Conditions are tested top-down using exact, case-sensitive equality. For example,
     * "BookingOffered" yields BookingOffered::class.java, while "bookingOffered" or "
     * BookingOffered" fall through to null. Since every string is distinct, reordering the
     * branches changes nothing.
     */
    open fun getDataClass(type: String): Class<out InstructionData>? = when {
        type == "DriverStatusUpdated" -> DriverStatusUpdated::class.java
        type == "BookingOffered" -> BookingOffered::class.java
        type == "BookingAllocated" -> BookingAllocated::class.java
        type == "BookingAmended" -> BookingAmended::class.java
        type == "BookingCancelled" -> BookingCancelled::class.java
        type == "BookingFinished" -> BookingFinished::class.java
        type == "BookingUnallocated" -> BookingUnallocated::class.java
        type == "DriverSettingsUpdated" -> DriverSettingsUpdated::class.java
        type == "NewBookingMessage" -> NewBookingMessage::class.java
        type == "NewControllerMessage" -> NewControllerMessage::class.java
        type == "NewRemoteCommand" -> NewRemoteCommand::class.java
        type == "DriverChangesApplied" -> DriverChangesApplied::class.java
        // Adding a type means adding one more branch that pairs its exact name with its class.
        type == "NewDriverNews" -> NewDriverNews::class.java
        else -> null
    }
}
