/*
 * After a signature upload succeeds, records it in the local database by flagging the matching
 * passenger or stop-contact signature as uploaded, then returns the success state unchanged.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadResponse
import java.util.UUID

internal class SignatureUploadHandler(private val repository: BookingRepository, private val bookingId: UUID, private val passengerId: UUID) {

    suspend operator fun invoke(success: ScreenState.Success<BookingPhotosUploadResponse>): ScreenState {
        //mark the signature as uploaded
        repository.database.runInTransaction { db ->
            val booking = db.bookingDao().getById(bookingId)
            // A booking missing from the database is skipped. Both passengers and stop contacts
            // are searched, so an id found in both is flagged in both.
            if (booking != null) {
                //signature of the passenger
                booking.passengers.find { it.id == passengerId }?.signature?.methodSignature?.uploaded = true
                //signature of a stop contact
                booking.stops.find { it.contact?.id == passengerId }?.contact?.signature?.methodSignature?.uploaded = true
                // The booking is written back even when neither search matched.
                db.bookingDao().update(booking)
            }
        }
        return success
    }
}
