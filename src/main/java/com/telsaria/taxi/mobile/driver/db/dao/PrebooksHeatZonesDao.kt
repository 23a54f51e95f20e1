/*
 * Room access to the stored prebook heat zones: full and short reads, lookups by one or many ids,
 * a favourite flag and a replacement of the whole table. The short read selects only id, center
 * and last update time into PrebooksHeatZoneShort, so the other columns are not loaded.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZoneShort
import java.util.UUID

@Dao
interface PrebooksHeatZonesDao : BaseDao<PrebooksHeatZone> {

    @Query("SELECT * FROM PREBOOKS_HEAT_ZONE")
    suspend fun getAll(): List<PrebooksHeatZone>

    @Query("SELECT id, center, lastUpdateTime FROM PREBOOKS_HEAT_ZONE")
    suspend fun getAllShort(): List<PrebooksHeatZoneShort>

    @Query("SELECT * FROM PREBOOKS_HEAT_ZONE WHERE id = :zoneId LIMIT 1")
    suspend fun getById(zoneId: UUID): PrebooksHeatZone?

    /**
     * [ids] in the text form the UUID converter writes.
     */
    @Query("SELECT * FROM PREBOOKS_HEAT_ZONE WHERE id IN (:ids)")
    suspend fun getByIds(ids: List<String>): List<PrebooksHeatZone>

    @Query("DELETE FROM PREBOOKS_HEAT_ZONE")
    suspend fun deleteAll()

    /**
     * Updates one column in place; an id with no row changes nothing.
     */
    @Query("UPDATE PREBOOKS_HEAT_ZONE SET favourite = :favourite WHERE id = :zoneId")
    suspend fun updateFavourite(zoneId: UUID, favourite: Boolean)

    @Transaction
    suspend fun replacePrebooksHeatZones(zones: List<PrebooksHeatZone>) {
        // The delete and the insert commit together, so the table is never left empty in between.
        // Favourite flags of the old rows are lost unless the new zones carry them.
        deleteAll()
        insert(zones)
    }
}
