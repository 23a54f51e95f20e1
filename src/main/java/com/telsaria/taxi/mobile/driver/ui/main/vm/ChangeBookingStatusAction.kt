/*
 * Loads a booking by id and passes the requested next status to the view model's matching handler.
 * When no handler matches, it writes the status straight to the repository.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

internal class ChangeBookingStatusAction(
    private val id: UUID,
    private val nextStatus: JobStatus,
    private val model: ChangeStatusViewModel
) {
    suspend fun run() {
        // If the repository finds no job for the id, nothing happens and no status is changed.
        bookingRepository.getJob(id)?.let { job ->
            when {
                // The branches are tested from top to bottom and the first true predicate wins, so
                // a status that matches two predicates goes only to the earlier handler.
                nextStatus.isOnWay() -> model.onOnWayStatusNext(job, nextStatus)
                nextStatus.isAtPickupOrCircling() -> model.onAtPickupStatusNext(job, nextStatus)
                nextStatus.isPob() -> model.onPobStatusNext(job, nextStatus)
                // The stop-and-wait and drop-off handlers get only the job, not nextStatus.
                nextStatus.isStopAndWait() -> model.onStopAndWaitStatusNext(job)
                nextStatus.isResumeJourney() -> model.onResumeJourneyStatusNext(job, nextStatus)
                nextStatus.isAtDropOff() -> model.onDropStatusNext(job)
                nextStatus.isFinished() -> model.onFinishStatusNext(job, nextStatus)
                else -> bookingRepository.changeStatus(job.id, nextStatus)
            }
        }
    }
}
