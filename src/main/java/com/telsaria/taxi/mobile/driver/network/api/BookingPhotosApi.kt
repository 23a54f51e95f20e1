/*
 * Declares the endpoints under the job/image path for Retrofit: listing, uploading and deleting
 * images. Each is a suspend POST that takes its own request type and returns RestResponse wrapping
 * a matching response type.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosDeleteRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosDeleteResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosGetListRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosGetListResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BookingPhotosApi {

    @POST("job/image/delete")
    suspend fun delete(
        @Body request: BookingPhotosDeleteRequest
    ): RestResponse<BookingPhotosDeleteResponse>

    @POST("job/image/getList")
    suspend fun getList(
        @Body request: BookingPhotosGetListRequest
    ): RestResponse<BookingPhotosGetListResponse>

    /**
     * No multipart annotation is used, so the upload goes through the converter as an ordinary
     * JSON body.
     */
    @POST("job/image/upload")
    suspend fun upload(
        @Body request: BookingPhotosUploadRequest
    ): RestResponse<BookingPhotosUploadResponse>
}
