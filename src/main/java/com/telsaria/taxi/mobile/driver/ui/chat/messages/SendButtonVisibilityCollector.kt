package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector to collect UI state updates, and maps UiState to "sendMessageButtonVisible" property only.
 */
class SendButtonVisibilityCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<UiState> {
    /**
     * Forwards only the visibility flag, so downstream sees every state as a Boolean, repeats
     * included.
     */
    override suspend fun emit(value: UiState) {
        collector.emit(value.sendMessageButtonVisible)
    }
}
