/*
 * Job history rows of one driver are paged newest first within a date window, optionally filtered
 * by status. They can also be counted for a given page window.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.util.UUID

@Dao
interface JobHistoryDao : BaseDao<JobHistoryListItem> {
    /**
     * BETWEEN is inclusive on both ends, so items dated exactly at periodStart or periodEnd are
     * included.
     */
    @Query("SELECT * FROM JOB_HISTORY WHERE driverId = :driverId AND date BETWEEN :periodStart AND :periodEnd ORDER BY DATE DESC")
    fun pageAll(driverId: UUID, periodStart: Long, periodEnd: Long): PagingSource<Int, JobHistoryListItem>

    @Query("SELECT * FROM JOB_HISTORY WHERE driverId = :driverId AND status = :status AND date BETWEEN :periodStart AND :periodEnd ORDER BY DATE DESC")
    fun pageByJobStatus(
        driverId: UUID,
        status: JobStatus,
        periodStart: Long,
        periodEnd: Long
    ): PagingSource<Int, JobHistoryListItem>

    /**
     * Counts the rows in the window that remain after skipping offset, capped at limit. For
     * example, with 25 matching rows and a limit of 10, an offset of 20 gives 5 and an offset of
     * 30 gives 0.
     */
    @Query("SELECT COUNT(*) FROM (SELECT 1 FROM JOB_HISTORY WHERE driverId = :driverId AND date >= :periodStart AND date <= :periodEnd ORDER BY DATE DESC LIMIT :limit OFFSET :offset)")
    suspend fun pagesLeftByOffset(driverId: UUID, periodStart: Long, periodEnd: Long, limit: Int, offset: Int): Int
}
