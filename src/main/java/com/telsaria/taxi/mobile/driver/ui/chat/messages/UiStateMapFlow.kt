/*
 * Unwraps each screen state into the chat UI state it carries, one output per input.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateMapFlow(private val upstream: Flow<ScreenState>) : Flow<UiState> {
    override suspend fun collect(collector: FlowCollector<UiState>) {
        upstream.collect {
            // Each upstream state must be Success with UiState data, since any other value throws
            // and ends collection.
            collector.emit(((it as ScreenState.Success<*>).data as? UiState)!!)
        }
    }
}
