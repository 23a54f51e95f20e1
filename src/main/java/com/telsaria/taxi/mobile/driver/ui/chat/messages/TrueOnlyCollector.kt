/*
 * Forwards true values and drops false ones, so true, false, true forwards true twice.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import kotlinx.coroutines.flow.FlowCollector

internal class TrueOnlyCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
