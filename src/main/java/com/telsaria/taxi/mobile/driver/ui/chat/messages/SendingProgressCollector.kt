/*
 * Adapts a Boolean collector so it can take chat UI states, passing on only each state's sending
 * flag.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SendingProgressCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<ChatViewModel.UiState> {
    override suspend fun emit(value: ChatViewModel.UiState) {
        collector.emit(value.sendingMessageProgress)
    }
}
