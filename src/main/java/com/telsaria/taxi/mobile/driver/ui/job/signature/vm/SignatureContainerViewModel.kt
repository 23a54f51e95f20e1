/*
 * Holds the ids and working files for one signature-capture flow, and tells the container which
 * screen to show by sending State values. The flow starts at SignatureDetails, and the show
 * methods and signatureTaken switch screens in whatever order the UI calls them. The photo,
 * voucher photo and signature files are deleted when the view model is cleared.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import android.graphics.Path
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.io.File
import java.util.UUID

class SignatureContainerViewModel(
    val bookingId: UUID,
    val stopId: UUID,
    val passengerId: UUID,
    val nextStatus: JobStatus?
) : BaseViewModel() {
    val photoFile: File = Config.Signature.PHOTO_FILE
    val voucherPhoto: File = Config.Signature.VOUCHER_PHOTO_FILE
    val signatureFile: File = Config.Signature.SIGNATURE_FILE
    /**
     * Drawn strokes are kept here so they outlive the signature screen and configuration changes.
     */
    var signaturePaths = arrayListOf<Path>()

    init {
        sendState(State.SignatureDetails)
    }

    override fun onCleared() {
        Logger.d("SignatureContainerViewModel: onCleared")
        // File.delete also returns false when the file was never created, so a skipped photo or
        // signature still logs an error.
        if (!photoFile.delete()) {
            Logger.e("Can't delete confirmation photo file")
        }
        if (!signatureFile.delete()) {
            Logger.e("Can't delete confirmation signature file")
        }
        if (!voucherPhoto.delete()) {
            Logger.e("Can't delete voucher photo file")
        }
        super.onCleared()
    }

    fun signatureTaken() = sendState(State.SignatureTaken)

    fun showSignatureDetailsFragment() = sendState(State.SignatureDetails)

    fun showTakePhotoFragment() = sendState(State.TakePhoto)

    fun showTakeSignatureFragment() = sendState(State.TakeSignature)

    fun showTakeVoucherPhotoFragment() = sendState(State.TakeVoucherPhoto)

    sealed class State : ScreenState() {
        object SignatureDetails : State()
        object TakePhoto : State()
        object TakeSignature : State()
        object SignatureTaken : State()
        object TakeVoucherPhoto : State()
    }
}
