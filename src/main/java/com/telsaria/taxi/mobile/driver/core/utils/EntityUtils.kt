/*
 * Parses nullable JSON via JsonManager.gsonForDb; the TypeToken keeps generic type arguments; null
 * yields null.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

inline fun <reified T> getEntityFromJson(json: String?): T? {
    return json?.let { JsonManager.gsonForDb.fromJson<T>(it, object : TypeToken<T>() {}.type) }
}
