/*
 * Merges a booking received in a DriverChangesApplied instruction into the locally stored booking,
 * then saves it. Most fields take the server values. Some local state is carried over: the meter
 * price, the POS-paid flag, the split-payment reminder, each matching stop's state (through
 * driverChangesAppliedStopMerge) and passengers' signature upload and skip flags.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.DriverChangesApplied

suspend fun InstructionProcessingContext.processDriverChangesApplied(dbBooking: Booking, applied: DriverChangesApplied) {
    // Keep the later of the two timestamps, so an older instruction never moves the local time
    // backwards.
    if (dbBooking.lastUpdateTime.before(applied.booking.lastUpdateTime)) {
        dbBooking.lastUpdateTime = applied.booking.lastUpdateTime
    }

    //merge price
    val price = applied.booking.price!!
    price.hardwareMeterPrice = dbBooking.price!!.hardwareMeterPrice
    price.posPaid = dbBooking.price!!.posPaid
    price.settings.showSplitPaymentReminder = dbBooking.price!!.settings.showSplitPaymentReminder
    dbBooking.price = price
    //set execution order as order
    applied.booking.stops.forEach { it.executionOrder = it.order }
    //merge stops
    val stops = dbBooking.stops
    // Each local stop with a matching id is merged with its incoming counterpart before the list
    // is replaced, so local stops absent from the instruction are dropped.
    stops.forEach { stop ->
        val newSignale = applied.booking.stops.firstOrNull { it.id == stop.id }
        newSignale?.let { driverChangesAppliedStopMerge(it, stop) }
    }
    // Clearing and refilling keeps the same list instance that dbBooking holds.
    stops.clear()
    stops.addAll(applied.booking.stops)

    dbBooking.account = applied.booking.account
    dbBooking.setAtDropOffPosition(applied.booking.atDropOffPosition)

    //merge passengers
    val passengers = dbBooking.passengers
    passengers.forEach { passenge ->
        applied.booking.passengers.firstOrNull { it.id == passenge.id }?.let {
            it.signature?.methodSignature?.let { methodSignature ->
                methodSignature.uploaded = isTrue(passenge.signature?.methodSignature?.uploaded)
                methodSignature.skipped = isTrue(passenge.signature?.methodSignature?.skipped)
            }
            it.signature?.methodPhoto?.let { methodPhoto ->
                methodPhoto.uploaded = isTrue(passenge.signature?.methodPhoto?.uploaded)
                methodPhoto.skipped = isTrue(passenge.signature?.methodPhoto?.skipped)
            }
        }
    }
    passengers.clear()
    passengers.addAll(applied.booking.passengers)

    dbBooking.settings = applied.booking.settings
    dbBooking.extBooking = applied.booking.extBooking

    database.bookingDao().update(dbBooking)
}
