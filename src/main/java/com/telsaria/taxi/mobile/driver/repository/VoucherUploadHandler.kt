/*
 * Once the voucher photo upload succeeds, sets the booking's voucherUploaded flag in the local
 * database and passes the success state through unchanged.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadResponse
import java.util.UUID

internal class VoucherUploadHandler(private val repository: BookingRepository, private val bookingId: UUID) {

    suspend operator fun invoke(success: ScreenState.Success<BookingPhotosUploadResponse>): ScreenState {
        //mark the voucher photo as uploaded
        repository.database.runInTransaction { db ->
            val booking = db.bookingDao().getById(bookingId)
            // If the booking is not stored locally, nothing is written, yet the success is still
            // returned.
            if (booking != null) {
                booking.voucherUploaded = true
                db.bookingDao().update(booking)
            }
        }

        return success
    }
}
