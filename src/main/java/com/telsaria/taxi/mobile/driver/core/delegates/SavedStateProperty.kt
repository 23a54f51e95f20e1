/*
 * Delegate that reads and writes one SavedStateHandle key, named by propertyName rather than by
 * the delegated property, so several properties can share or rename keys.
 */
package com.telsaria.taxi.mobile.driver.core.delegates

import androidx.lifecycle.SavedStateHandle

import kotlin.reflect.KProperty

class SavedStateProperty<V : Any?>(
    private val savedStateHandle: SavedStateHandle,
    private val propertyName: String
) {

    @Suppress("UNCHECKED_CAST", "unused")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): V? {
        // Returns null when the key is absent.
        return savedStateHandle.get<V>(propertyName)
    }

    @Suppress("UNCHECKED_CAST", "unused")
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: V?) {
        savedStateHandle.set(propertyName, value)
    }
}
