/*
 * Adds taximeter-aware rules to the generic status-change view model for a cab job. A collector
 * started at construction copies hardware-meter extras into the current job's metered price extra.
 * Moves to AT_DROP_OFF are held until the meter is stopped, and AT_PICKUP or PASSENGER_ON_BOARD
 * steps may store meter readings or ask for a price. Street-hail finish and POS terminal payment
 * pick a payment type from the job's custom finish flow before falling back to the base class.
 * Results reach the UI through _changingStatusState, and several checks read replayCache[0] of
 * taximeter flows, which throws if no value has been cached yet.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.menu

import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isCustomFinishFlow
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isCustomFinishFlowWithPos
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isTaxicardJob
import com.telsaria.taxi.mobile.driver.comcab.repository.comcabBookingRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.PriceExtra
import com.telsaria.taxi.mobile.driver.db.data.PriceExtraTemplate
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTerminalType
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTypeCode
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ComcabChangeStatusViewModel : ChangeStatusViewModel() {

    /**
     * Extra states posted next to the base ones. AtDropOffUnavailableState means the meter is
     * connected but not stopped. PickupOrPobMeterPriceRequired means no meter job data exists for
     * a pickup or POB step. FareAtDropOffSynced is posted once the fare wait ends, whether or not
     * a fare arrived.
     */
    sealed class State : ScreenState() {
        object AtDropOffUnavailableState : State()
        class PickupOrPobMeterPriceRequired(val bookingId: UUID, val nextStatus: JobStatus) : State()
        object FareAtDropOffSynced : State()
    }

    init {
        launch {
            // Zero and repeated readings never reach the job. Converting through toString turns
            // 2.5 into BigDecimal("2.5") rather than the double's binary expansion, so the amount
            // comparison below can match stored values.
            taximeterPollRepository.extras
                    .distinctUntilChanged()
                    .filter { it > 0.0 }
                    .map { BigDecimal(it.toString()) }
                    .collect { extra ->
                        val currentJob = bookingRepository.getCurrentJob() ?: return@collect

                        // Meter extras are applied only from PASSENGER_ON_BOARD through
                        // AT_DROP_OFF, following the JobStatus order.
                        if (currentJob.status < JobStatus.PASSENGER_ON_BOARD || currentJob.status > JobStatus.AT_DROP_OFF) {
                            return@collect
                        }

                        // A job without a metered template, or with a null extras list, is
                        // skipped; an empty extras list still proceeds.
                        val meterPrice = currentJob.extraTemplates?.firstOrNull { it.isMetered() } ?: return@collect

                        var changed = false

                        val priceExtras = currentJob.extras?.toMutableList() ?: return@collect
                        val meterPriceExtras = priceExtras.filter { it.isMetered() }
                        // If any metered extra already holds this amount, nothing is written.
                        // Otherwise every extra from the meter template is replaced. For example,
                        // [A, metered 3.0] with a reading of 4.5 becomes [A, metered 4.5].
                        if (meterPriceExtras.any { it.amount == extra }) {
                            return@collect
                        } else {
                            priceExtras.removeAll {
                                it.templateId == meterPrice.id
                            }
                            changed = true
                        }

                        if (changed) {
                            // The new extra is built from the template with the reading as its
                            // amount, and the whole list is persisted in one update.
                            val newPriceExtra = PriceExtra(meterPrice).apply { amount = extra }
                            priceExtras.add(newPriceExtra)
                            bookingRepository.updateJobPriceExtras(currentJob.id, priceExtras)
                        }
                    }
        }
    }

    /**
     * The base status change runs first. Only ON_BREAK, GOING_HOME and ONLINE send an analytics
     * event.
     */
    override fun changeDriverStatus(driverStatus: DriverStatus) {
        super.changeDriverStatus(driverStatus)
        when (driverStatus) {
            DriverStatus.ON_BREAK -> FullStoryManager.sendEvent(FullStoryEvent("ComCab - On Break"))
            DriverStatus.GOING_HOME -> FullStoryManager.sendEvent(FullStoryEvent("ComCab - Going Home"))
            DriverStatus.ONLINE -> FullStoryManager.sendEvent(FullStoryEvent("ComCab - Available for work"))
            else -> Unit
        }
    }

    /**
     * When there is no current job, nothing happens and no state is posted. A connected hardware
     * meter lets the change proceed only if it reports Stopped. A disconnected meter, or a job
     * without one, goes straight to the base action.
     */
    override fun checkAtDropOffAvailable(nextStatus: IdEnum<String>) {
        launch {
            bookingRepository.getCurrentJob()?.let {
                if (it.isHardwareTaximeterEnable() && taximeterPollRepository.connectionState.replayCache[0] == ConnectionState.CONNECTED) {
                    if (taximeterPollRepository.taximeterStatus.replayCache[0] == TaximeterStatus.Stopped)
                        // Calling super skips this class's onChangeStatusAction, which would send
                        // AT_DROP_OFF back here again.
                        super.onChangeStatusAction(nextStatus)
                    else
                        _changingStatusState.postValue(State.AtDropOffUnavailableState)
                } else {
                    super.onChangeStatusAction(nextStatus)
                }
            }
        }
    }

    /**
     * With no current job, the job is finished without a payment type. A POS choice made by the
     * user resets the price-requested flag, so isMeterPriceRequired asks for the price again.
     */
    fun finishStreetHail(paymentCode: PaymentTypeCode, userInput: Boolean = false) {
        launch {
            val job = bookingRepository.getCurrentJob()
            if (job == null) {
                changeStatus(JobStatus.FINISHED)
                return@launch
            }

            if (userInput && paymentCode == PaymentTypeCode.POS) {
                comcabBookingRepository.resetStreetHailPosFlowPriceRequested(job.id)
            }

            // price!! throws if the job has no price. first throws if no available payment type
            // has a code equal to the enum name.
            val paymentType = job.price!!.settings.availablePaymentTypes.first { it.code == paymentCode.name }
            comcabBookingRepository.setStreetHailFinishPaymentType(job.id, paymentType)

            changeStatus(JobStatus.FINISHED)
        }
    }

    /**
     * When the base check is false and POB is a configured meter-price status, this returns true
     * whenever meter data is missing; in that case PickupOrPobMeterPriceRequired has already been
     * posted.
     */
    override suspend fun isDeliverySignatureAvailable(booking: Booking, nextStatus: JobStatus): Boolean {
        if (super.isDeliverySignatureAvailable(booking, nextStatus)) {
            return true
        } else if (ComcabPreferencesManager.Taximeter.meterPriceRequestStatuses.contains(JobStatus.PASSENGER_ON_BOARD)) {
            return isTaximeterDataAtPickupOrPobAvailable(booking, JobStatus.PASSENGER_ON_BOARD).not()
        }
        return false
    }

    /**
     * Same gate as the signature check above, applied to AT_PICKUP.
     */
    override suspend fun isDriverOutsidePickup(booking: Booking): Boolean {
        if (super.isDriverOutsidePickup(booking)) {
            return true
        } else if (ComcabPreferencesManager.Taximeter.meterPriceRequestStatuses.contains(JobStatus.AT_PICKUP)) {
            return isTaximeterDataAtPickupOrPobAvailable(booking, JobStatus.AT_PICKUP).not()
        }
        return false
    }

    /**
     * A street-hail POS price is needed only for a non-taxicard line job in the POS custom finish
     * flow whose price has not yet been requested. It is OR-ed with the base rule.
     */
    override fun isMeterPriceRequired(booking: Booking): Boolean {
        val streetHailPosPriceRequired = booking.isLineJob() &&
                !booking.isTaxicardJob &&
                booking.isCustomFinishFlowWithPos &&
                booking.comcabBooking.streetHailPosFlowPriceRequested.not()
        return super.isMeterPriceRequired(booking) || streetHailPosPriceRequired
    }

    /**
     * In the custom flow, a POS payment needs the terminal only when it is paid in the car, has a
     * terminal type and is not yet marked posPaid. Cash never needs the terminal.
     */
    override fun needPayByPosTerminal(booking: Booking): Boolean {
        val paymentType = booking.comcabBooking.customFinishFlowPaymentType
        return when {
            booking.isCustomFinishFlow && paymentType?.isPOSPayment().isTrue -> {
                paymentType!!.payInCar && paymentType.terminalType != null && booking.price?.posPaid.isFalse
            }
            booking.isCustomFinishFlow && paymentType?.isCashPayment().isTrue -> false
            else -> super.needPayByPosTerminal(booking)
        }
    }

    /**
     * AT_DROP_OFF is sent through the meter check, which may call the base action later and
     * asynchronously.
     */
    override fun onChangeStatusAction(nextStatus: IdEnum<String>) {
        if (nextStatus == JobStatus.AT_DROP_OFF) {
            checkAtDropOffAvailable(nextStatus)
        } else {
            super.onChangeStatusAction(nextStatus)
        }
    }

    /**
     * Without a hardware meter, or while polling is off, the base step runs at once. Otherwise
     * Loading is shown while the code waits up to 5000 ms for a fresh fare. On success, that fare
     * and the current distance are stored as AT_DROP_OFF meter data. On timeout nothing is stored,
     * and the flow still continues.
     */
    override suspend fun onDropStatusNext(booking: Booking) {
        if (!booking.isHardwareTaximeterEnable() || !taximeterPollRepository.isPolling()) {
            return super.onDropStatusNext(booking)
        }

        _changingStatusState.postValue(ScreenState.Loading)

        val fare = awaitFare(5000L)

        if (fare != null) {
            val comcabBooking = booking.comcabBooking
            comcabBooking.fareAtDropOff = fare
            comcabBooking.distanceAtDropOff = taximeterPollRepository.distance.replayCache[0]
            comcabBookingRepository.setMeterData(booking.id, comcabBooking.fareAtDropOff!!, comcabBooking.distanceAtDropOff!!, JobStatus.AT_DROP_OFF)
        }

        _changingStatusState.postValue(State.FareAtDropOffSynced)
        super.onDropStatusNext(booking)
    }

    /**
     * Both calls run in one coroutine, so the status becomes FINISHED only after paymentComplete
     * returns.
     */
    fun paymentComplete(bookingId: UUID, transactionId: String, transactionDetails: String) {
        launch {
            comcabBookingRepository.paymentComplete(bookingId, transactionId, transactionDetails)
            changeBookingStatus(bookingId, JobStatus.FINISHED)
        }
    }

    /**
     * The !! on the current job throws inside the coroutine when no job exists.
     */
    fun paymentInProgress(inProgress: Boolean) {
        Logger.d("Payment in progress: $inProgress")
        launch {
            comcabBookingRepository.paymentInProgress(bookingRepository.getCurrentJob()!!.id, inProgress)
        }
    }

    /**
     * In the custom flow, only a COMMON terminal starts a payment, for the booking's total price.
     * Any other terminal type, including null, yields an Error state.
     */
    override fun startPosTerminalPayment(booking: Booking, driver: Driver): ScreenState {
        val paymentType = booking.comcabBooking.customFinishFlowPaymentType
        return if (booking.isCustomFinishFlow && paymentType != null) {
            when (paymentType.terminalType) {
                PaymentTerminalType.COMMON -> ChangeStatusViewModel.State.StartCommonTerminalPayment(booking.id, booking.number, booking.price!!.totalPrice, driver)
                else -> {
                    Logger.e("Terminal type not specified")
                    ScreenState.Error(msg = getString(R.string.payments_error_unknownTerminal))
                }
            }
        } else {
            super.startPosTerminalPayment(booking, driver)
        }
    }

    /**
     * Returns the first fare emitted after the replayed one, or null after the timeout. For a
     * timeout of 5000, a replayed 12.0 followed by 12.4 two seconds later returns 12.4; with no
     * new emission it returns null after 5 s. The outer coroutine gets a SupervisorJob parent
     * instead of viewModelScope's job, and join returns normally even when that coroutine is
     * cancelled.
     */
    private suspend fun awaitFare(timeout: Long): Double? {
        Logger.d("Await faire (at drop off), timeout $timeout")

        var collectedFare: Double? = null

        val job = viewModelScope.launch(
                context = SupervisorJob()
        ) {
            // Launching both children with this context makes them children of the outer
            // coroutine. A cancel from either one therefore stops the collector and the timer
            // together.
            val parentContext = currentCoroutineContext()
            viewModelScope.launch(parentContext) {
                // The first value is the already known fare; wait for a fresh one
                var fistValueCollected = false
                taximeterPollRepository.fare.collect { fare ->
                    if (fistValueCollected) {
                        Logger.d("Fare received: $fare")
                        collectedFare = fare
                        parentContext.cancel()
                    } else {
                        Logger.d("Skip existing fare: $fare")
                        fistValueCollected = true
                    }
                }
            }
            viewModelScope.launch(parentContext) {
                delay(timeout)
                Logger.d("Fare sync failed. Timeout.")
                parentContext.cancel()
            }
        }
        job.join()
        return collectedFare
    }

    /**
     * A job counts as in progress when the meter is connected and its status is anything except
     * ForHire.
     */
    private fun isHardwareTaximeterJobInProgress(): Boolean {
        return taximeterPollRepository.connectionState.replayCache[0] == ConnectionState.CONNECTED &&
                taximeterPollRepository.taximeterStatus.replayCache[0] != TaximeterStatus.ForHire
    }

    /**
     * Returns true, letting the transition proceed, in four cases: the job has no hardware meter,
     * the move goes backward, a fare is already recorded for that status, or the meter is running
     * a job. In the last case, readings are stored first. Otherwise it posts
     * PickupOrPobMeterPriceRequired and returns false.
     */
    private suspend fun isTaximeterDataAtPickupOrPobAvailable(booking: Booking, nextStatus: JobStatus): Boolean {
        if (!booking.isHardwareTaximeterEnable()) {
            return true
        }

        if (JobStatus.isBackwardStatus(booking.status, nextStatus)) { // Go back
            return true
        }

        if (booking.comcabBooking.getFare(nextStatus) != null) { // Prevent second request
            return true
        }

        if (isHardwareTaximeterJobInProgress().not()) {
            _changingStatusState.postValue(State.PickupOrPobMeterPriceRequired(booking.id, nextStatus))
            return false
        } else {
            // Store the current taximeter reading as the POB meter data
            with(booking.comcabBooking) {
                // Readings go into farePob and distancePOB for both AT_PICKUP and POB. They are
                // written only while farePob is null, so the first capture is kept.
                if (farePob == null) {
                    farePob = taximeterPollRepository.fare.replayCache[0]
                    distancePOB = taximeterPollRepository.distance.replayCache[0]
                    comcabBookingRepository.setMeterData(booking.id, farePob!!, distancePOB!!, nextStatus)
                }
            }
            return true
        }
    }

    /**
     * The metered extra and its template are both recognised by the code METERED_EXTRA, which the
     * extras collector relies on.
     */
    private fun PriceExtra.isMetered(): Boolean = code == "METERED_EXTRA"

    private fun PriceExtraTemplate.isMetered(): Boolean = code == "METERED_EXTRA"
}
