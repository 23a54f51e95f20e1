/*
 * Handles a DriverStatusUpdated instruction for a stored driver. It raises an app event for the
 * rank change, then updates the status. Nothing happens when no driver with that id is found.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.events.DriverStatusUpdatedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.JoinRankEvent
import com.telsaria.taxi.mobile.driver.db.data.events.LeftRankEvent
import com.telsaria.taxi.mobile.driver.db.data.instruction.common.DriverStatusUpdated
import com.telsaria.taxi.mobile.driver.repository.appEventRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository

import java.util.UUID

suspend fun InstructionProcessingContext.processDriverStatusUpdated(
        appDatabase: AppDatabase,
        driverStatusUpdated: DriverStatusUpdated,
        driverId: UUID) {

    // The driver is read through the appDatabase parameter, while writes go through the context's
    // database.
    val driver = appDatabase.driverDao().getById(driverId)

    driver?.let {
        when (driverStatusUpdated.rank) {
            // With no rank in the instruction, a driver whose stored rank is set has left a rank;
            // otherwise this is a plain status change.
            null -> {
                if (it.rank == null) {
                    appEventRepository.notifyAppEvent(DriverStatusUpdatedEvent(driverStatusUpdated.status))
                } else {
                    appEventRepository.notifyAppEvent(LeftRankEvent(driverStatusUpdated.status, driverStatusUpdated.description))
                }
                // the first parameter keeps its default value
                database.driverDao().updateStatus(status = driverStatusUpdated.status)
            }

            else -> {
                // The event fires only when the rank differs from the stored one, for example a
                // stored null or another rank. With the same rank, no event fires, but processRank
                // still runs.
                if (it.rank == null || it.rank != driverStatusUpdated.rank) {
                    appEventRepository.notifyAppEvent(JoinRankEvent(driverStatusUpdated.rank, driverStatusUpdated.status))
                }
                driverRepository.processRank(driverStatusUpdated.status, driverStatusUpdated.rank)
            }
        }
    }
}
