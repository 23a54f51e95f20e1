package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow fo search title changes. Maps UIState to the title only.
 */
class SearchTitleFlow(
    private val flow: Flow<UiState>
) : Flow<String> {
    /**
     * Cold wrapper: every collect re-collects the source and emits one title per state.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SearchTitleCollector(collector))
    }
}
