/*
 * Saves the driver's meter price at drop-off. When a hardware taximeter is enabled and no drop-off
 * fare is stored yet, it first records the fare and distance, sends them as an instruction and
 * stores them locally. It then delegates to the base save and chooses the follow-up state. The two
 * check methods let the dialog decide whether to show its message.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.db.data.instruction.client.SavePriceAndDistance
import com.telsaria.taxi.mobile.driver.comcab.repository.comcabBookingRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isCustomFinishFlowWithPos
import java.math.BigDecimal

open class ComcabAtDropOffMeterPriceActionViewModel : MeterPriceActionViewModel() {

    /**
     * True only when the hardware taximeter is enabled and a drop-off fare is already stored; a
     * null booking gives false.
     */
    fun isFareAtDropOffSynced(booking: Booking?): Boolean {
        if ((booking?.isHardwareTaximeterEnable()).isTrue) {
            if (booking?.comcabBooking?.fareAtDropOff != null) {
                return true
            }
        }
        return false
    }

    /**
     * A null booking yields false, because each isTrue check fails.
     */
    fun isTaximeterStreetHailWithPOS(booking: Booking?): Boolean {
        return (booking?.isTaximeterJob()).isTrue
            && (booking?.isLineJob()).isTrue
            && (booking?.isCustomFinishFlowWithPos).isTrue
    }

    override suspend fun saveMeterPriceAction(
        booking: Booking,
        meterPrice: BigDecimal?,
        isManuallyEntered: Boolean
    ): ScreenState {
        // After fareAtDropOff is set below, later saves for the same booking skip this block.
        if (booking.isHardwareTaximeterEnable()
            && booking.comcabBooking.fareAtDropOff == null
        ) {
            val comcabBooking = booking.comcabBooking
            // meterPrice must not be null on this path, or the assertion throws before anything is
            // sent.
            comcabBooking.fareAtDropOff = meterPrice!!.toDouble()
            // Takes the first replayed distance, so the distance flow must have emitted before the
            // save; with an empty cache the index throws.
            comcabBooking.distanceAtDropOff = taximeterPollRepository.distance.replayCache[0]
            val instruction = SavePriceAndDistance.createInstruction(
                booking.driverId,
                booking.id,
                JobStatus.AT_DROP_OFF,
                meterPrice,
                comcabBooking.distanceAtDropOff!!.toBigDecimal()
            )
            // The instruction is sent before the meter data is stored locally and before the base
            // save runs.
            instructionRepository.sendNonBookingInstructionLockingSync(listOf(instruction))

            comcabBookingRepository.setMeterData(
                booking.id,
                comcabBooking.fareAtDropOff!!,
                comcabBooking.distanceAtDropOff!!,
                JobStatus.AT_DROP_OFF
            )
        }
        val saveResult = super.saveMeterPriceAction(booking, meterPrice, isManuallyEntered)
        // Any non-success result stops here, so the street-hail request and the payment-type state
        // only follow a successful save.
        if (saveResult !is ScreenState.Success<*>) {
            return saveResult
        }
        comcabBookingRepository.streetHailPosFlowPriceRequested(booking.id)

        val paymentType = booking.comcabBooking.customFinishFlowPaymentType

        // A custom finish-flow payment type turns the result into FinishWithPaymentState, which
        // the dialog handles by dismissing.
        if (paymentType != null) {
            return State.FinishWithPaymentState(paymentType)
        }
        return saveResult
    }

    sealed class State : ScreenState() {
        class FinishWithPaymentState(val paymentType: PaymentType) : State()
    }
}
