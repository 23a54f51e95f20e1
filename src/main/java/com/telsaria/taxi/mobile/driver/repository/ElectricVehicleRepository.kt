/*
 * Keeps electric-vehicle data in step with the server: it switches the driver to charging status,
 * syncs chargers into the local database and reports mileage. updateChargers sends the time of the
 * last successful sync. It then applies the returned inserts and deletions through
 * electricVehicleChargersDao. getChargers observes that same table. Driver lookups and status
 * changes go through the shared driverRepository.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.GetChargersRequest
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.UpdateMileageRequest

import kotlinx.coroutines.flow.Flow

open class ElectricVehicleRepository : BaseRepository() {

    suspend fun goCharging(): ScreenState {
        return driverRepository.changeStatus(DriverExecutionStatus(DriverStatus.CHARGING))
    }

    suspend fun updateChargers() {
        val driver = driverRepository.getDriver()
        // Drivers without charging enabled make no request, and the stored chargers and sync time
        // stay as they are.
        if (!driver.isEnableCharging()) return

        // Read before the request, so the saved sync time never comes later than the moment the
        // server was asked.
        val currentTime = TimeProvider.date
        val lastUpdateTime = PreferencesManager.Common.ElectricVehicleChargers.lastUpdateTime
        val response =
            RestManager.execute(api.ELECTRIC_VEHICLE) {
                getChargers(
                    GetChargersRequest(
                        lastUpdateTime,
                    ),
                )
            }

        parseResponse(response) { success ->
            // The sync time is remembered only once the server answered successfully
            PreferencesManager.Common.ElectricVehicleChargers.lastUpdateTime = currentTime
            // Empty lists skip the DAO calls, but an answer with no changes still moves the sync
            // time forward.
            if (success.data.chargers.isNotEmpty()) {
                database.electricVehicleChargersDao().insert(success.data.chargers)
            }
            if (success.data.deleted.isNotEmpty()) {
                database.electricVehicleChargersDao().deleteById(success.data.deleted)
            }
            success
        }
    }

    suspend fun updateMileage(mileage: Int): ScreenState {
        val response =
            RestManager.execute(
                api.ELECTRIC_VEHICLE,
            ) {
                updateMileage(
                    UpdateMileageRequest(
                        mileage,
                        TimeProvider.date,
                    ),
                )
            }
        val state = parseResponse(response)

        // An empty reply becomes Success(Unit), so callers can tell a finished update apart; any
        // other state is returned as is.
        return if (state is ScreenState.Empty) {
            ScreenState.Success(Unit)
        } else {
            state
        }
    }

    /**
     * Reads only the local table, which changes only when updateChargers runs.
     */
    fun getChargers(): Flow<List<ElectricVehicleCharger>> = database.electricVehicleChargersDao().getAllFlow()
}
