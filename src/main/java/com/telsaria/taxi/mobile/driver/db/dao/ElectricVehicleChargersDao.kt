/*
 * Charger rows are observed as a whole list that re-emits on every table change, and they are
 * removed in bulk by a list of ids.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface ElectricVehicleChargersDao : BaseDao<ElectricVehicleCharger> {

    @Query("SELECT * FROM ELECTRIC_VEHICLE_CHARGER") fun getAllFlow(): Flow<List<ElectricVehicleCharger>>

    @Query("DELETE FROM ELECTRIC_VEHICLE_CHARGER WHERE id IN (:deleted)") suspend fun deleteById(deleted: List<UUID>)
}
