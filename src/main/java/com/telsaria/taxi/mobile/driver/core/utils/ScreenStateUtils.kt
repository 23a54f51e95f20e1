/*
 * Typed access to ScreenState.Success data: isDataOf tests the data's runtime type, and dataAs
 * casts it.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState

inline fun <reified T : Any> ScreenState.Success<*>.dataAs(): T {
    return this.data as T
}

inline fun <reified T : Any> ScreenState.Success<*>.isDataOf(): Boolean {
    return this.data is T
}
