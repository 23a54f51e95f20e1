/*
 * Keeps the stored driver record in step with the driver's status and rank. The observe functions
 * read the driver row whose id matches the id kept in preferences, and the suspend getters take
 * the first such emission. processRank uses a server rank to decide whether the driver enters or
 * leaves RANK status. It raises a first-turn event, writes status and rank in one transaction,
 * then queues a status instruction for sync. changeStatus works the other way round: it sends the
 * instruction first and updates the database only once the server accepts it.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.RankServiceQueue
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.events.FirstTurnInRankEvent
import com.telsaria.taxi.mobile.driver.db.data.instruction.common.DriverStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.db.data.settings.RelateToAreaSettings
import com.telsaria.taxi.mobile.driver.service.MainForegroundService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

open class DriverRepository : BaseRepository() {
    // Raises an event for services where the server reports first position that was not first locally
    open fun notifyDriverAboutFirstPosition(localServices: List<RankServiceQueue>,
                                            serverServices: List<RankServiceQueue>) {
        val localFirstPositionServices = localServices.filter { it.position == 1 }
        // A server entry counts only if no equal entry is already first locally; e.g. local [A at
        // 1] and server [A at 1, B at 1] raise the event for B alone.
        val serverFirstPositionServices = serverServices
            .filter { it.position == 1 && !localFirstPositionServices.contains(it) }

        if (serverFirstPositionServices.isNotEmpty()) {
            appEventRepository.notifyAppEvent(FirstTurnInRankEvent(serverFirstPositionServices))
        }
    }

    suspend fun getCurrentRank(): Rank? = observeDriverRank().first()

    /**
     * Suspends until a driver row matching the stored id is emitted, since observeDriver drops
     * nulls.
     */
    suspend fun getDriver(): Driver = driverRepository.observeDriver().first()

    suspend fun changeStatus(newStatus: DriverExecutionStatus): ScreenState {
        // With no stored driver id nothing is sent, and the result is Success.
        PreferencesManager.Common.Driver.id?.let { driverId ->
            val instructions = listOf(DriverStatusUpdated.createInstruction(driverId, newStatus))
            val state = instructionRepository.sendNonBookingInstructionNonLockingSync(instructions)

            // The local status changes only after the server accepts it; network errors pass
            // through unchanged, while other errors and states become a generic failure message.
            return when (state) {
                is ScreenState.Success<*> -> {
                    database.driverDao().updateStatus(status = newStatus)
                    ScreenState.Success(Unit)
                }
                is ScreenState.Error -> if (state.isNetworkError) state else ScreenState.Error(msg = getString(R.string.mainFragment_changeDriverStatusFailed))
                else -> ScreenState.Error(msg = getString(R.string.mainFragment_changeDriverStatusFailed))
            }
        } ?: return ScreenState.Success(Unit)
    }

    suspend fun getRelateToAreaSettings(): RelateToAreaSettings? {
        return getDriver().settings?.relateToAreaSettings
    }

    /**
     * The rank defaults to null, so calling without one clears the driver's rank.
     */
    private suspend fun updateRank(driverStatus: DriverExecutionStatus, rank: Rank? = null) {
        val driver = getDriver()
        // Compared against the row read before the transaction, which decides both the status
        // write and the instruction below.
        val isStatusChanged = driver.status != driverStatus.status

        // Status and rank are written together so observers never see one without the other.
        database.runInTransaction { db ->
            if (isStatusChanged) {
                db.driverDao().updateStatus(status = driverStatus)
            }

            db.driverDao().updateRank(rank = rank)
        }

        // The instruction is cached and sync is triggered only on a real status change; a
        // rank-only update stays local.
        if (isStatusChanged) {
            instructionRepository.cacheInstructions(listOf(DriverStatusUpdated.createInstruction(driver.id, driverStatus)))
            MainForegroundService.synchronizeInstructionsAsync()
        }
    }

    /**
     * Resends the stored status, e.g. after a reconnect; the send result is only logged.
     */
    suspend fun sendLastDriverStatus() {
        PreferencesManager.Common.Driver.id?.let { driverId ->
            val lastDriverStatus = getDriver().status
            val instruction = DriverStatusUpdated.createInstruction(driverId, lastDriverStatus)
            val sendResult = instructionRepository.sendNonBookingInstructionNonLockingSync(listOf(instruction))

            Logger.d("driver status before reconnect: $lastDriverStatus, sent to server: ${sendResult is ScreenState.Success<*>}")
        }
    }

    suspend fun processRank(driverStatus: DriverExecutionStatus? = null, rank: Rank) {
        val driver = getDriver()
        val driverServiceQueues = driver.rank?.serviceQueues ?: emptyList()
        // Any queue carrying a position means the driver stands in a rank.
        val containsPosition = rank.serviceQueues.any { it.position != null }

        when {
            containsPosition -> {
                notifyDriverAboutFirstPosition(driverServiceQueues, rank.serviceQueues)

                val newDriverStatus = DriverExecutionStatus(DriverStatus.RANK)
                updateRank(newDriverStatus, rank)
            }
            // Without positions, only a driver currently in RANK is moved out, to the given status
            // or ON_BREAK, and the rank is cleared; any other status leaves everything unchanged.
            driver.status == DriverStatus.RANK -> {
                val newDriverStatus = driverStatus ?: DriverExecutionStatus(DriverStatus.ON_BREAK)
                updateRank(newDriverStatus)
            }
        }
    }

    suspend fun createDriver(driver: Driver) {
        database.driverDao().insert(driver)
    }

    fun observeDriver(): Flow<Driver> {
        return database.driverDao().observe()
            .map { drivers -> drivers.firstOrNull { it.id == PreferencesManager.Common.Driver.id } }
            .filterNotNull()
    }

    fun observeDriverRank(): Flow<Rank?> {
        return observeDriver().map { it.rank }
    }

    fun observeDriverStatus(): Flow<DriverStatus> {
        return observeDriver()
            .distinctUntilChangedBy { it.status }
            .map { it.status }
    }

    fun observeDriverSettings(): Flow<DriverSettings> {
        return observeDriver()
            .distinctUntilChangedBy { it.settings }
            .map { it.settings }
            .filterNotNull()
    }
}
