/*
 * Room DAO whose suspend query loads every STABILITY_ISSUE row as StabilityIssue objects,
 * extending BaseDao.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue

@Dao
interface StabilityIssueDao : BaseDao<StabilityIssue> {
    @Query("SELECT * FROM STABILITY_ISSUE")
    suspend fun getAll() : List<StabilityIssue>
}
