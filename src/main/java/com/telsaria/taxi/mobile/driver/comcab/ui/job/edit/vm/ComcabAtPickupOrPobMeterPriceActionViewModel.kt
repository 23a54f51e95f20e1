/*
 * Saves a meter fare and the polled taximeter distance for a booking, then emits a state carrying
 * the next job status. saveMeterPrice first emits Empty for a zero or null price, or Loading
 * otherwise, then runs the save in a coroutine. Both the in-memory booking and the repository get
 * the same fare, distance and status.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.repository.comcabBookingRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.math.BigDecimal

class ComcabAtPickupOrPobMeterPriceActionViewModel : ComcabAtDropOffMeterPriceActionViewModel() {

    sealed class State : ScreenState() {
        class ChangeStatusState(val nextStatus: JobStatus) : State()
    }

    private suspend fun saveMeterPriceAtPickupOrPob(
        booking: Booking,
        meterPrice: BigDecimal?,
        nextStatus: JobStatus
    ): ScreenState {
        val comcabBooking = booking.comcabBooking
        val fare = meterPrice!!.toDouble()
        // Reads the first entry of the distance flow's replay cache, so a distance must already
        // have been emitted; the value is converted with toInt.
        val distance = taximeterPollRepository.distance.replayCache[0].toInt()

        comcabBooking.setFare(fare, nextStatus)
        comcabBooking.setDistance(distance, nextStatus)
        comcabBookingRepository.setMeterData(booking.id, fare, distance, nextStatus)
        return State.ChangeStatusState(nextStatus)
    }

    fun saveMeterPrice(booking: Booking, meterPrice: BigDecimal?, nextStatus: JobStatus) {
        // Zero or null prices stop here, so the forced unwrap in saveMeterPriceAtPickupOrPob only
        // ever sees a non-null value.
        if (meterPrice.isZeroOrNull()) {
            sendState(ScreenState.Empty)
        } else {
            sendState(ScreenState.Loading)
            launch {
                sendState(saveMeterPriceAtPickupOrPob(booking, meterPrice, nextStatus))
            }
        }
    }
}
