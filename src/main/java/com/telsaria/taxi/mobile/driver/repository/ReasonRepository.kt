/*
 * Reads stored reasons of one Reason.Type from the local database through the reason DAO, either
 * as a count or as the full list, and makes no network call.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.data.Reason

class ReasonRepository : BaseRepository() {

    suspend fun countReasons(type: Reason.Type): Int {
        return database.reasonDao().countByType(type)
    }

    suspend fun loadReasons(type: Reason.Type): List<Reason> {
        return database.reasonDao().loadListByType(type)
    }
}

val reasonRepository: ReasonRepository by lazy { ReasonRepository() }
