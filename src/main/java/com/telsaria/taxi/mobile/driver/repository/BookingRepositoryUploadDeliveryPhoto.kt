/*
 * Uploads one passenger's delivery photo for a booking and records the upload locally.
 * uploadDeliveryPhotoRequest normalizes the stored photo file, encodes it as Base64 and posts it
 * as a DELIVERY_PHOTO image. markDeliveryPhotoUploaded takes the successful response, flags that
 * photo as uploaded in the cached booking, and hands the same success back.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.PhotoUtils
import com.telsaria.taxi.mobile.driver.db.data.enums.JobImageType
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.BookingPhotosApi
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadResponse
import java.util.UUID

internal suspend fun uploadDeliveryPhotoRequest(
    api: BookingPhotosApi,
    bookingId: UUID,
    passengerId: UUID
): RestResponse<BookingPhotosUploadResponse> {
    // Normalization comes first, on the same file that is then read for encoding.
    PhotoUtils.normalizeImage(Config.Signature.PHOTO_FILE)
    @Suppress("BlockingMethodInNonBlockingContext")
    val photo =  PhotoUtils.imageToBase64(Config.Signature.PHOTO_FILE)
    val body = BookingPhotosUploadRequest(bookingId, passengerId, photo,JobImageType.DELIVERY_PHOTO)
    return api.upload(body)
}

internal suspend fun BookingRepository.markDeliveryPhotoUploaded(
    success: ScreenState.Success<BookingPhotosUploadResponse>,
    bookingId: UUID,
    passengerId: UUID
): ScreenState {
    // The read, the flags and the write happen in one transaction. An unknown booking id leaves
    // the database untouched but still returns success.
    database.runInTransaction {
        val booking = bookingDao().getById(bookingId)
        if (booking != null) {
            booking
                .passengers
                .firstOrNull { it.id == passengerId }
                ?.signature?.methodPhoto?.uploaded = true

            // The passenger may also appear as a stop contact, so that copy is flagged too. A null
            // link anywhere just skips that flag.
            booking.stops.firstOrNull { it.contact?.id == passengerId }?.contact?.signature?.methodPhoto?.uploaded=true
            bookingDao().update(booking)
        }
    }

    return success
}
