/*
 * Fills the local photo store for one booking when Paging refreshes. If no photos are cached for
 * that booking, it fetches the whole list from the server in one request, converts each base64
 * photo with the supplied function and inserts the results into the database. Prepend and append
 * loads do nothing and report the end of pagination. Server errors, HTTP exceptions and I/O
 * failures come back as MediatorResult.Error instead of being thrown.
 */
@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package com.telsaria.taxi.mobile.driver.repository

import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.BookingPhotosApi
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosGetListRequest
import com.telsaria.taxi.mobile.driver.repository.paging.BookingPhotosException
import java.io.IOException
import java.util.UUID
import retrofit2.HttpException

/**
 * photoFromBase64Func builds a BookingPhoto from the server photo id, this bookingId and the
 * base64 data, so decoding is up to the caller.
 */
class BookingPhotosRemoteMediator(
    private val bookingId: UUID,
    private val api: BookingPhotosApi,
    private val database: AppDatabase,
    private val photoFromBase64Func: (photoId: UUID, bookingId: UUID, photoBase64: String) -> BookingPhoto
) : RemoteMediator<Int, BookingPhoto>() {

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, BookingPhoto>
    ): MediatorResult {
        // Only HttpException and IOException are turned into MediatorResult.Error here; any other
        // exception propagates out of load.
        try {
            return when (loadType) {
                LoadType.REFRESH -> {
                    // Photos are fetched from the server only when none are cached for this booking
                    if (database.bookingPhotosDao().getPhotosCount(bookingId) == 0) {
                        val response = RestManager.execute(api) {
                            it.getList(BookingPhotosGetListRequest(bookingId))
                        }
                        when (response) {
                            is RestResponse.Success -> {
                                // A null data object, a null photo list or an empty list inserts
                                // nothing but still ends as Success, so the count stays zero and
                                // the next refresh calls the server again.
                                response.data?.photos?.let { photos ->
                                    if (photos.isNotEmpty()) {
                                        database.bookingPhotosDao().insert(photos.map { pojo ->
                                            photoFromBase64Func(pojo.id, bookingId, pojo.photoBase64)
                                        })
                                    }
                                }
                            }
                            is RestResponse.Error -> {
                                // The server's code and message are wrapped in
                                // BookingPhotosException so the Paging load state carries them as
                                // its error.
                                return MediatorResult.Error(
                                    BookingPhotosException(response.code, response.message)
                                )
                            }
                        }
                    } else {
                        // With photos already cached, no network call is made, and true tells
                        // Paging that no more pages exist.
                        return MediatorResult.Success(true)
                    }
                    Logger.v("response: Success")
                    MediatorResult.Success(true)
                }
                else -> MediatorResult.Success(true)
            }
        } catch (ex: HttpException) {
            Logger.v("mediator http exception " + ex.message())
            return MediatorResult.Error(ex)
        } catch (ex: IOException) {
            Logger.v("mediator io exception " + ex.message)
            return MediatorResult.Error(ex)
        }
    }
}
