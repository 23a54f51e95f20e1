/*
 * Marks one booking as taken in the local database by writing a TAKEN execution status for its id
 * each time it is invoked.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.util.UUID

class AcceptOfferStatusUpdate(private val bookingId: UUID) {
    suspend operator fun invoke(database: AppDatabase) {
        database.bookingDao().updateStatus(bookingId, BookingExecutionStatus(JobStatus.TAKEN))
    }
}
