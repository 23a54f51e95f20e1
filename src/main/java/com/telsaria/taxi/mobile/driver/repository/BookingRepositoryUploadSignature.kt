/*
 * Builds and sends the signature upload for one passenger of a booking. The stored signature file
 * is first normalized, then read back and Base64-encoded, then posted through the photos API,
 * which returns the raw response.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.utils.PhotoUtils
import com.telsaria.taxi.mobile.driver.db.data.enums.JobImageType
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.BookingPhotosApi
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadResponse
import java.util.UUID

internal suspend fun uploadSignatureRequest(
    api: BookingPhotosApi,
    bookingId: UUID,
    passengerId: UUID,
    isLastStop: Boolean
): RestResponse<BookingPhotosUploadResponse> {
    PhotoUtils.normalizeImage(Config.Signature.SIGNATURE_FILE)
    @Suppress("BlockingMethodInNonBlockingContext")
    val photo = PhotoUtils.imageToBase64(Config.Signature.SIGNATURE_FILE)
    // Only a signature taken at the last stop is sent as FINAL_SIGNATURE. Every other stop sends
    // SIGNATURE.
    val jobImageType = if (isLastStop) JobImageType.FINAL_SIGNATURE else JobImageType.SIGNATURE
    val body = BookingPhotosUploadRequest(bookingId, passengerId, photo, jobImageType)
    return api.upload(body)
}
