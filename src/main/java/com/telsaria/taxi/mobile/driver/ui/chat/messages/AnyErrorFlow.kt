package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each UI state to its error text, or null when there is none.
internal class AnyErrorFlow(private val flow: Flow<ChatViewModel.UiState>) : Flow<String?> {
    /**
     * Cold: each collect subscribes upstream again; every state yields one value, including
     * repeated nulls.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(AnyErrorCollector(collector))
    }
}
