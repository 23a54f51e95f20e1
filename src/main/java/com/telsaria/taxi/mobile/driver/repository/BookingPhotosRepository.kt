/*
 * Keeps a booking's photos in step between the server, the local database and image files in app
 * storage. The paging flow reads rows from the database while a remote mediator, given
 * photoFromBase64, fills it from the photos API. Upload and delete call the server first and
 * change local rows and files only inside the block passed to parseResponse. Files are named by
 * photo id under a booking_photos folder, and each row stores that file's absolute path.
 */
package com.telsaria.taxi.mobile.driver.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.PhotoUtils
import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto
import com.telsaria.taxi.mobile.driver.db.data.enums.JobImageType
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosDeleteRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.photos.BookingPhotosUploadRequest
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow

class BookingPhotosRepository : BaseRepository() {
    companion object {
        private const val BOOKING_PHOTOS_LIST_PAGE_SIZE = 20
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getPhotoListFlow(bookingId: UUID): Flow<PagingData<BookingPhoto>> {
        // A lambda is passed so the Pager can build a fresh source from the DAO each time the data
        // is invalidated.
        val pagingSource = { database.bookingPhotosDao().getPhotos(bookingId) }

        // With a page size of 20 the first load asks for 40 rows, and later loads ask for 20 each;
        // placeholders are off, so the list holds only loaded rows.
        return Pager(
            config = PagingConfig(
                pageSize = BOOKING_PHOTOS_LIST_PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = BOOKING_PHOTOS_LIST_PAGE_SIZE * 2
            ),
            remoteMediator = BookingPhotosRemoteMediator(
                bookingId,
                api.BOOKING_PHOTOS,
                database,
                ::photoFromBase64
            ),
            pagingSourceFactory = pagingSource
        ).flow
    }

    suspend fun deletePhoto(photo: BookingPhoto): ScreenState {

        val response = RestManager.execute(api.BOOKING_PHOTOS) {
            delete(
                BookingPhotosDeleteRequest(
                    photoId = photo.id
                )
            )
        }
        return parseResponse(response) {
            // The row and its local file are deleted only when the server confirms; on an error
            // response the photo remains listed.
            database.runInTransaction {
                bookingPhotosDao().deleteById(photo.id)
            }
            if (!File(photo.localPath).delete())
                Logger.w("Can not delete photo ${photo.localPath}")
            ScreenState.Success(Unit)
        }
    }

    suspend fun uploadPhoto(bookingId: UUID, file: File): ScreenState {
        // The file is normalized in place before encoding, so both the upload and the locally
        // saved copy use the normalized bytes.
        PhotoUtils.normalizeImage(file)
        val photoBase64 = PhotoUtils.imageToBase64(file)

        val response = RestManager.execute(api.BOOKING_PHOTOS) {
            upload(
                BookingPhotosUploadRequest(
                    jobId = bookingId,
                    photoBase64 = photoBase64,
                    imageType = JobImageType.JOB_PHOTO
                )
            )
        }

        return parseResponse(response) {
            // The server's photo id becomes both the row id and the file name, which lets
            // deletePhoto remove both by that id.
            val photo = photoFromBase64(it.data.photoId, bookingId, photoBase64)
            database.runInTransaction {
                bookingPhotosDao().insert(photo)
            }
            ScreenState.Success(photo)
        }
    }

    /**
     * Also handed to the remote mediator, which uses it to turn downloaded photos into rows backed
     * by files.
     */
    internal fun photoFromBase64(id: UUID, bookingId: UUID, photoBase64: String): BookingPhoto {
        val photoPath = savePhotoToFile(id, photoBase64)
        return BookingPhoto(
            id = id,
            bookingId = bookingId,
            localPath = photoPath
        )
    }

    private fun savePhotoToFile(id: UUID, photoBase64: String): String {
        val dir = File(app.filesDir, "booking_photos")
        if (!dir.exists()) dir.mkdirs()
        // Writing to an existing id replaces that file's contents.
        val file = File(dir, id.toString())
        file.writeBytes(PhotoUtils.base64ToImage(photoBase64))
        return file.absolutePath
    }

    suspend fun deleteBookingPhotosByBooking(bookingId: UUID) {
        database.runInTransaction {
            val bookingPhotosDao = bookingPhotosDao()
            val bookingPhotos = bookingPhotosDao.getAll(bookingId)
            // Both the files and the rows returned by getAll are removed here.
            bookingPhotosDao.delete(bookingPhotos)
            // A file that cannot be deleted is only logged; the rows are still removed.
            bookingPhotos.forEach { photo ->
                if (!File(photo.localPath).delete())
                    Logger.w("Can not delete photo ${photo.localPath}")
            }
        }
    }
}
