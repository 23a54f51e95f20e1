/*
 * Loads the booking, stop and passenger that a signature belongs to, and writes the drawn
 * signature to signatureFile as a JPEG. The strokes live in signaturePaths, a list held by
 * reference, so clearSignature also empties the caller's list.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import android.graphics.Bitmap
import android.graphics.Path

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.repository.bookingRepository

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.UUID

class TakeSignatureViewModel(
  bookingId: UUID,
  stopId: UUID,
  passengerId: UUID,
  var signaturePaths: ArrayList<Path>,
  private val signatureFile: File
) : BaseViewModel() {
  /**
   * These are set only inside the init coroutine, so reading them before Success(Unit) is sent
   * throws UninitializedPropertyAccessException.
   */
  lateinit var booking: Booking
  lateinit var stop: Stop
  lateinit var passenger: Passenger

  init {
    launch {
      sendState(ScreenState.Empty)

      // A missing booking, or a stop or passenger id not found in it, throws and ends the load
      // before Success is sent.
      booking = bookingRepository.getJob(bookingId)
        ?: throw IllegalStateException("Booking must be not null")
      stop = booking.stops.firstOrNull { it.id == stopId }
        ?: throw IllegalStateException("Stop must be not null")
      passenger = booking.passengers.firstOrNull { it.id == passengerId }
        ?: throw IllegalStateException("Passenger must be not null")
      sendState(ScreenState.Success(Unit))
    }
  }

  fun clearSignature() {
    signatureFile.delete()
    signaturePaths.clear()
  }

  fun saveSignature(signature: Bitmap) {
    try {
      FileOutputStream(signatureFile).use {
        // Quality 100 is the JPEG maximum. compress reports a failed write by returning false.
        if (!signature.compress(Bitmap.CompressFormat.JPEG, 100, it)) throw IOException("Signature not written")
      }
    } catch (e: IOException) {
      Logger.d(e)
      // A file left by a failed write would count as a taken signature, so none is kept.
      signatureFile.delete()
    } finally {
      // The bitmap is recycled on every path, so callers must not draw or read it after this call.
      signature.recycle()
    }
  }
}
