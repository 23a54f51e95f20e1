/*
 * Wraps the app's default SharedPreferences with typed get and set extensions. Reads pick a typed
 * getter from the reified type. Each write opens its own editor and commits it with apply, which
 * writes asynchronously.
 */
package com.obdatra.sdk.core.internal.store

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

internal object PreferenceHelper {

    fun defaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    /**
     * Chooses the getter from the reified T; with no default, Int, Float and Long fall back to -1
     * and Boolean to false, so get<Int>("k") on a missing key returns -1, not null; any other T
     * throws.
     */
    internal inline fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
        return when (T::class) {
            String::class -> getString(key, defaultValue as? String)
            Int::class -> getInt(key, defaultValue as? Int ?: -1)
            Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false)
            Float::class -> getFloat(key, defaultValue as? Float ?: -1f)
            Long::class -> getLong(key, defaultValue as? Long ?: -1)
            else -> throw UnsupportedOperationException("Not yet implemented")
        } as T?
    }

    /**
     * Branches on the runtime type of value; a null value matches String? and is stored through
     * putString.
     */
    internal operator fun SharedPreferences.set(key: String, value: Any?) {
        when (value) {
            is String? -> edit { it.putString(key, value) }
            is Int -> edit { it.putInt(key, value) }
            is Boolean -> edit { it.putBoolean(key, value) }
            is Float -> edit { it.putFloat(key, value) }
            is Long -> edit { it.putLong(key, value) }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    internal const val KEY_STORED_DEVICE_ADDRESS = "KEY_STORED_DEVICE_ADDRESS"

    /**
     * Holds a %s placeholder, so one key can be formed for each value substituted into it.
     */
    internal const val KEY_STORED_TERMINAL_TOKEN_PREFIX = "KEY_STORED_TERMINAL_TOKEN_%s"
}
