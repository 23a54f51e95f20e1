package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector fo search title changes. Maps UIState to the title only.
 */
class SearchTitleCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<UiState> {
    /**
     * Forwards only the name, so states differing elsewhere yield equal titles.
     */
    override suspend fun emit(value: UiState) {
        collector.emit(value.name)
    }
}
