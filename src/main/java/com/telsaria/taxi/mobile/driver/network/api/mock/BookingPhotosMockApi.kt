/*
 * Stands in for the booking-photos API with fixed success answers built in code: nothing suspends,
 * nothing fails and the requests are never read. Delete always reports true, upload hands back a
 * new identifier, and the list is always empty.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.BookingPhotosApi
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosDeleteRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosDeleteResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosGetListRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosGetListResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadResponse
import java.util.UUID
import retrofit2.Response

class BookingPhotosMockApi : BookingPhotosApi {

    override suspend fun delete(request: BookingPhotosDeleteRequest): RestResponse<BookingPhotosDeleteResponse> {
        val response = Response.success(BookingPhotosDeleteResponse(true))
        return RestResponse.create(response)
    }

    override suspend fun upload(request: BookingPhotosUploadRequest): RestResponse<BookingPhotosUploadResponse> {
        // Each call generates a fresh random UUID, so two uploads of the same photo get different
        // identifiers.
        val response = Response.success(BookingPhotosUploadResponse(UUID.randomUUID()))
        return RestResponse.create(response)
    }

    override suspend fun getList(request: BookingPhotosGetListRequest): RestResponse<BookingPhotosGetListResponse> {
        // The empty list is mutable, so a caller can add entries to the returned body.
        val response = Response.success(BookingPhotosGetListResponse(mutableListOf()))
        return RestResponse.create(response)
    }
}
