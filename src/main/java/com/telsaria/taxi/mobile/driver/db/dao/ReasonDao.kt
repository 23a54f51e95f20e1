/*
 * Reasons are loaded and counted by Reason.Type or fetched by id, with null for an unknown id, and
 * deleteAll clears every type at once.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.Reason
import java.util.UUID

@Dao
interface ReasonDao : BaseDao<Reason> {
    @Query("DELETE FROM REASON")
    suspend fun deleteAll()

    @Query("SELECT * FROM REASON WHERE id = :id LIMIT 1")
    suspend fun getById(id: UUID): Reason?

    @Query("SELECT * FROM REASON WHERE type =:type")
    suspend fun loadListByType(type: Reason.Type): List<Reason>

    /**
     * Returns 0 when no reason has this type.
     */
    @Query("SELECT COUNT() FROM REASON WHERE type =:type")
    suspend fun countByType(type: Reason.Type): Int
}
