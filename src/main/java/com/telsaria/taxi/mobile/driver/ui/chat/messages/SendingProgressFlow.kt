/*
 * Each collect call starts a separate collection of the upstream state flow.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each UI state to its sending-message progress flag.
internal class SendingProgressFlow(private val flow: Flow<ChatViewModel.UiState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each upstream state is forwarded at once in the collecting coroutine, with no buffering.
        flow.collect(SendingProgressCollector(collector))
    }
}
