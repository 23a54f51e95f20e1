/*
 * Collects through OldNewFlow, handing each destructured old/new pair to collector.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.collectOldNew(collector: suspend (old: T, new: T) -> Unit) {
    OldNewFlow(this).collect { (old, new) -> collector(old, new) }
}
