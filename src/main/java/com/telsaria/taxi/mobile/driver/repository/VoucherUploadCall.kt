/*
 * Sends the voucher photo for one booking: the image is read from a fixed file path, normalized,
 * encoded as Base64 and posted with the VOUCHER image type.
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

internal class VoucherUploadCall(private val bookingId: UUID) {

    suspend operator fun invoke(api: BookingPhotosApi): RestResponse<BookingPhotosUploadResponse> {
        val path = Config.Signature.VOUCHER_PHOTO_FILE
        // The return value is unused, so normalizing reaches the upload only through the file at
        // path. That is why it runs before encoding.
        PhotoUtils.normalizeImage(path)
        val base64 = PhotoUtils.imageToBase64(path)
        val request = BookingPhotosUploadRequest(bookingId,
                photoBase64 = base64,
                imageType = JobImageType.VOUCHER)
        // The server response is returned without inspection.
        return api.upload(request)
    }
}
