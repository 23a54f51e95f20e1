/*
 * Reads and removes photos stored per booking, either as a full list, as a paged source for
 * scrolling views, or as a count.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto
import java.util.UUID

@Dao
interface BookingPhotosDao : BaseDao<BookingPhoto> {
    @Query("SELECT * FROM BOOKING_PHOTO WHERE bookingId = :bookingId")
    suspend fun getAll(bookingId: UUID): List<BookingPhoto>

    @Query("DELETE FROM BOOKING_PHOTO WHERE id = :id")
    suspend fun deleteById(id: UUID)

    /**
     * Returns the same rows as getAll, but Room pages them and invalidates the source whenever
     * BOOKING_PHOTO changes.
     */
    @Query("SELECT * FROM BOOKING_PHOTO WHERE bookingId = :bookingId")
    fun getPhotos(bookingId: UUID): PagingSource<Int, BookingPhoto>

    @Query("SELECT COUNT(*) FROM BOOKING_PHOTO WHERE bookingId = :bookingId")
    suspend fun getPhotosCount(bookingId: UUID): Int
}
