/*
 * Converts a job history row's Account, ExtJobHistoryListItem and payment type list to and from
 * JSON strings with the shared database Gson, passing null through unchanged in both directions.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.db.data.Account
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtJobHistoryListItem
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

class JobHistoryConverter {
    @TypeConverter
    fun toAccount(json: String?): Account? =
        json?.let { JsonManager.gsonForDb.fromJson(it, object : TypeToken<Account>() {}.type) }

    @TypeConverter
    fun toExtJobHistoryListItem(json: String?): ExtJobHistoryListItem? =
        json?.let {
            JsonManager.gsonForDb.fromJson(
                it,
                object : TypeToken<ExtJobHistoryListItem>() {}.type
            )
        }

    @TypeConverter
    fun toPaymentTypes(json: String?): List<String>? =
        json?.let { JsonManager.gsonForDb.fromJson(it, object : TypeToken<List<String>>() {}.type) }

    @TypeConverter
    fun fromAccount(entity: Account?): String? =
        entity?.let { JsonManager.gsonForDb.toJson(it) }

    @TypeConverter
    fun fromExtJobHistoryListItem(entity: ExtJobHistoryListItem?): String? =
        entity?.let { JsonManager.gsonForDb.toJson(it) }

    @TypeConverter
    fun fromPaymentTypes(list: List<String>?): String? =
        list?.let { JsonManager.gsonForDb.toJson(it) }
}
