/*
 * Extension functions that read typed values from SharedPreferences and turn changes to one key
 * into a Flow. flowForKey and its listener both read through getValue, which picks the getter from
 * the reified type. Double values are stored as their long bit pattern through putDouble and
 * getDouble.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.SharedPreferences
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 * Flow observer for shared preferences changes of particular key
 * */
inline fun <reified T> SharedPreferences.flowForKey(key: String, defaultValue: T): Flow<T> = callbackFlow {
    // Every preference change reaches this listener, but only changes to the observed key are
    // emitted, and a null changedKey never matches.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (key == changedKey) {
            // trySend does not suspend, and with the unlimited buffer applied below it does not
            // drop values.
            trySend(getValue(key, defaultValue))
        }
    }
    // The listener is registered before the first read, so a change between the two is emitted
    // rather than lost; the current value is then sent so collectors start with it.
    registerOnSharedPreferenceChangeListener(listener)
    send(getValue(key, defaultValue))
    // This runs when the collector cancels or the channel closes, and it detaches the listener
    // from the preferences.
    awaitClose {
        unregisterOnSharedPreferenceChangeListener(listener)
    }
}.buffer(Channel.UNLIMITED)

/** Put the double value in editor. */
fun SharedPreferences.Editor.putDouble(key: String?, value: Double): SharedPreferences.Editor? =
    putLong(key, java.lang.Double.doubleToRawLongBits(value))

/** Obtain the double value for corresponding key. */
fun SharedPreferences.getDouble(key: String?, defaultValue: Double): Double =
    java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToLongBits(defaultValue)))

/** Obtain the value by <T> for corresponding key. */
inline fun <reified T> SharedPreferences.getValue(key: String, defaultValue: T): T =
    when (T::class) {
        Boolean::class -> getBoolean(key, defaultValue as Boolean) as T
        Float::class -> getFloat(key, defaultValue as Float) as T
        // This reads through getDouble, so the key must have been written with putDouble as long
        // bits, not with putFloat.
        Double::class -> getDouble(key, defaultValue as Double) as T
        Int::class -> getInt(key, defaultValue as Int) as T
        Long::class -> getLong(key, defaultValue as Long) as T
        String::class -> getString(key, defaultValue as String) as T
        else -> error("Not supported")
    }
