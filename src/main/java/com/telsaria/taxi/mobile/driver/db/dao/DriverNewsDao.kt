/*
 * News items for the driver are offered as a paged list newest first and as a Flow of mandatory
 * unread items, and single rows can be removed or marked as read.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface DriverNewsDao : BaseDao<DriverNews> {
    @Query("SELECT * FROM DRIVER_NEWS WHERE date > :startPeriod ORDER BY date DESC")
    fun getDriverNews(startPeriod: Long): PagingSource<Int, DriverNews>

    /**
     * Emits the oldest item that is required and unread, or null if there is none. After
     * markNewsAsRead is called on that item, the Flow re-emits the next one.
     */
    @Query("SELECT * FROM DRIVER_NEWS WHERE readRequired = 1 AND wasRead = 0 ORDER BY date LIMIT 1")
    fun observeUnreadMandatoryNews(): Flow<DriverNews?>

    @Query("SELECT COUNT (*) FROM DRIVER_NEWS")
    suspend fun countNews(): Int

    @Query("DELETE FROM DRIVER_NEWS WHERE id = :newsId")
    suspend fun removeNews(newsId: UUID)

    @Query("UPDATE DRIVER_NEWS SET wasRead = 1 WHERE id = :newsId")
    suspend fun markNewsAsRead(newsId: UUID)
}
