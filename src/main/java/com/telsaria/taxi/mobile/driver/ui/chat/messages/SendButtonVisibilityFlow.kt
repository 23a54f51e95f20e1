package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow to collect UI state updates, and maps UiState to "sendMessageButtonVisible" property only.
 */
class SendButtonVisibilityFlow(
    private val flow: Flow<UiState>
) : Flow<Boolean> {
    /**
     * Each collect call starts a fresh upstream collection, and downstream receives one Boolean
     * per state emitted.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SendButtonVisibilityCollector(collector))
    }
}
