/*
 * Adapts a collector of error text so it can take chat UI states, passing on each state's anyError
 * value.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class AnyErrorCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<ChatViewModel.UiState> {
    override suspend fun emit(value: ChatViewModel.UiState) {
        // Null is passed on too; observeAnyError treats it as no error.
        collector.emit(value.anyError)
    }
}
