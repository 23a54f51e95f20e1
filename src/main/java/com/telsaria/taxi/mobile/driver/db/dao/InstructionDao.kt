/*
 * Instructions are listed per driver in date order, and single ones are looked up by id or by
 * exact dataText, with null returned when nothing matches.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import java.util.UUID

@Dao
interface InstructionDao : BaseDao<Instruction> {
    @Query("SELECT * FROM INSTRUCTION WHERE driverId = :driverId ORDER BY date")
    suspend fun getAll(driverId: UUID): List<Instruction>

    @Query("SELECT * FROM INSTRUCTION WHERE id = :id LIMIT 1")
    suspend fun getById(id: UUID): Instruction?

    @Query("DELETE FROM INSTRUCTION WHERE id = :id")
    suspend fun deleteById(id: UUID)

    /**
     * This is an equality match on dataText, and if several rows share the same text, LIMIT 1
     * returns one of them in no defined order.
     */
    @Query("SELECT * FROM INSTRUCTION WHERE dataText = :dataText LIMIT 1")
    suspend fun findByOutDataText(dataText: String): Instruction?
}
