package com.telsaria.taxi.mobile.driver.ui.chat.messages

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the true values of the upstream flow.
internal class TrueOnlyFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
    /**
     * Cold wrapper: each collect subscribes upstream again; false values never reach the
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(TrueOnlyCollector(collector))
    }
}
