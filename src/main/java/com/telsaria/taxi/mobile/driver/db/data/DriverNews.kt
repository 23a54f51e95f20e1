/*
 * Holds one news item as a Room row in DRIVER_NEWS, keyed by id and Serializable, with
 * readRequired and wasRead kept as stored flags.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Entity
import java.io.Serializable
import java.util.Date
import java.util.UUID

@Entity(
    primaryKeys = ["id"],
    tableName = DriverNews.TABLE_NAME
)
class DriverNews(
    val id: UUID,
    val date: Date,
    val title: String,
    val body: String,
    val readRequired: Boolean,
    val wasRead: Boolean
) : Serializable {

    companion object {
        const val TABLE_NAME = "DRIVER_NEWS"
    }
}
