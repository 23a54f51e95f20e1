/*
 * Loads a booking, one of its stops and one of its passengers by id when created, then checks the
 * signature, delivery photo and voucher photo files against the passenger's signature settings and
 * the booking's payment before uploading them. The init coroutine fills the lateinit fields and
 * sends Empty, then Success. submit and skipSignature read those fields, so they should run only
 * after Success. submit sends the first unmet rule as an error, the SkipSignature state, or starts
 * uploadFiles. uploadFiles runs the uploads concurrently and reports either FilesUploaded or the
 * first failure.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class SignatureDetailsViewModel(
    bookingId: UUID,
    stopId: UUID,
    passengerId: UUID
) : BaseViewModel() {

    val signatureFile: File = Config.Signature.SIGNATURE_FILE
    val photoFile: File = Config.Signature.PHOTO_FILE
    val voucherPhotoFile: File = Config.Signature.VOUCHER_PHOTO_FILE

    lateinit var stop: Stop
    lateinit var passenger: Passenger
    lateinit var booking: Booking
    /**
     * Set in init by comparing the stop id with the booking's last stop, and passed to the
     * signature upload.
     */
    private var isLastStop: Boolean = false

    init {
        launch {
            sendState(ScreenState.Empty)
            // A missing booking, stop or passenger throws through error, so Success is never sent
            // and the later lateinit fields stay unset.
            booking = bookingRepository.getJob(bookingId) ?: error("Booking must be not null")
            stop = booking.stops.firstOrNull { it.id == stopId } ?: error("Stop must be not null")
            passenger = booking.passengers.firstOrNull { it.id == passengerId }
                ?: error("Passenger must be not null")
            isLastStop = stopId == booking.lastStop.id
            sendState(ScreenState.Success(Unit))
        }
    }

    /**
     * Skipping is allowed only outside one-of mode, when no method is marked required and neither
     * a signature nor a photo has been captured.
     */
    private fun canSkipSignature(passenger: Passenger): Boolean =
            passenger.signature?.onlyOneMethodRequired.isFalse() &&
            passenger.signature?.methods?.none { it.required }.isTrue() &&
            signatureFile.exists().isFalse() &&
            photoFile.exists().isFalse()

    /**
     * In one-of mode this is true while neither file exists, so capturing either one clears it.
     */
    private fun onlyOneMethodRequired(passenger: Passenger): Boolean =
        passenger.signature?.onlyOneMethodRequired.isTrue() &&
        signatureFile.exists().isFalse() &&
        photoFile.exists().isFalse()

    /**
     * In one-of mode a captured signature also satisfies the photo requirement, because both
     * checks defer to onlyOneMethodRequired.
     */
    private fun photoRequired(passenger: Passenger): Boolean =
        if (passenger.signature?.onlyOneMethodRequired.isTrue()) {
            onlyOneMethodRequired(passenger)
        } else {
            passenger.signature?.methodPhoto?.required.isTrue() && photoFile.exists().isFalse()
        }

    private fun signatureRequired(passenger: Passenger): Boolean =
        if (passenger.signature?.onlyOneMethodRequired.isTrue()) {
            onlyOneMethodRequired(passenger)
        } else {
            passenger.signature?.methodSignature?.required.isTrue() && signatureFile.exists().isFalse()
        }

    /**
     * All five conditions must hold. For example, a finished next status, invoice payment, an
     * account with voucherRequired, no earlier upload and no voucher file give true.
     */
    private fun voucherPhotoRequired(
        booking: Booking,
        nextStatus: JobStatus?
    ): Boolean =
        (nextStatus?.isFinished() ?: false) &&
        (booking.price?.mainPaymentType?.isInvoicePayment() ?: false) &&
        (booking.account?.settings?.voucherRequired ?: false) &&
        !booking.voucherUploaded &&
        !voucherPhotoFile.exists()

    fun skipSignature() {
        Logger.d("skipSignature")
        launch {
            // A voucher photo already taken is uploaded even when signatures are skipped; if that
            // upload fails, its state is sent and the skip is not recorded.
            if (voucherPhotoFile.exists()) {
                sendState(ScreenState.Loading)
                bookingRepository.uploadVoucher(booking.id).let {
                    if (it is ScreenState.Success<*>) it else return@launch sendState(it)
                }
            }
            bookingRepository.allSignaturesSkipped(booking.id, passenger.id)
            sendState(State.FilesUploaded)
        }
    }

    /**
     * Branch order decides which error is shown. For example, in one-of mode with no files,
     * emptyConfirmationError wins over the signature and photo errors. The skip branch still
     * requires the voucher photo.
     */
    fun submit(nextStatus: JobStatus?) {
        sendState(ScreenState.Loading)
        when {
            canSkipSignature(passenger) ->
                when {
                    voucherPhotoRequired(booking, nextStatus) -> sendState(
                        ScreenState.Error(
                            msgResId = R.string.signatureDetailsFragment_emptyVoucherPhotoError
                        )
                    )
                    else -> sendState(State.SkipSignature)
                }
            onlyOneMethodRequired(passenger) -> sendState(
                ScreenState.Error(
                    msgResId = R.string.signatureDetailsFragment_emptyConfirmationError
                )
            )
            signatureRequired(passenger) -> sendState(
                ScreenState.Error(
                    msgResId = R.string.signatureDetailsFragment_emptySignatureError
                )
            )
            photoRequired(passenger) -> sendState(
                ScreenState.Error(
                    msgResId = R.string.signatureDetailsFragment_emptyPhotoError
                )
            )
            voucherPhotoRequired(booking, nextStatus) -> sendState(
                ScreenState.Error(
                    msgResId = R.string.signatureDetailsFragment_emptyVoucherPhotoError
                )
            )
            else -> uploadFiles()
        }
    }

    /**
     * The skipped calls run one after another inside this coroutine, while each existing file is
     * uploaded in its own async task.
     */
    private fun uploadFiles(): Job = launch {
        val tasks = mutableListOf<Deferred<ScreenState>>()
        passenger.signature?.let { signature ->
            if (signature.isSignatureAvailable()) {
                if (signatureFile.exists()) {
                    tasks.add(async { bookingRepository.uploadSignature(booking.id, passenger.id, isLastStop) })
                } else {
                    // The method is offered but nothing was captured, so it is reported as skipped
                    // instead of uploaded.
                    bookingRepository.signatureSkipped(booking.id, passenger.id)
                }
            }
            if (signature.isPhotoAvailable()) {
                if (photoFile.exists()) {
                    tasks.add(async { bookingRepository.uploadDeliveryPhoto(booking.id, passenger.id) })
                } else {
                    bookingRepository.deliveryPhotoSkipped(booking.id, passenger.id)
                }
            }
        }
        if (voucherPhotoFile.exists()) tasks.add(async { bookingRepository.uploadVoucher(booking.id) })
        // Results keep the order the tasks were added: signature, then photo, then voucher. An
        // empty list counts as all uploaded.
        val results = tasks.map { it.await() }
        // The first failed upload is reported; otherwise all files count as uploaded
        val status: ScreenState = if (results.none { it !is ScreenState.Success<*> }) {
            State.FilesUploaded
        } else {
            results.first { it !is ScreenState.Success<*> }
        }
        sendState(status)
    }

    /**
     * These states extend ScreenState with the two outcomes specific to this screen: everything
     * uploaded, and signature may be skipped.
     */
    sealed class State : ScreenState() {
        object FilesUploaded : State()
        object SkipSignature : State()
    }
}
