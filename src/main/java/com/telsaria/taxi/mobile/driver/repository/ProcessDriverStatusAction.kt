/*
 * Writes the driver's execution status and rank from a server state response into the driver
 * table, status first, as an action run against the database.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.network.pojo.state.DriverStateResponse

//region sync with DB actions
internal class ProcessDriverStatusAction(private val response: DriverStateResponse) : suspend (AppDatabase) -> (Unit) {
    override suspend fun invoke(db: AppDatabase) {
        db.driverDao().run {
            updateStatus(status = response.executionStatus)
            updateRank(rank = response.rank)
        }
    }
} //endregion
