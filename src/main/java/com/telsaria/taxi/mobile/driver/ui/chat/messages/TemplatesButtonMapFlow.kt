/*
 * Turns a stream of chat UI states into a stream of booleans telling whether the templates button
 * should be visible.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TemplatesButtonMapFlow(private val upstream: Flow<UiState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            // Emits once per upstream state, repeats included, because nothing here filters
            // duplicates.
            collector.emit(it.templatesButtonVisible)
        }
    }
}
