/*
 * Passes each change of the UI state's search text, null included, to the fragment's
 * onSearchTextChanged.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

suspend fun collectUiStates(
    uiStateFlow: Flow<UiState>,
    fragment: ChatFragment
) {
    // Repeated texts are dropped, and collectLatest cancels a handler still running when a newer
    // text arrives.
    uiStateMapping(uiStateFlow)
        .distinctUntilChanged()
        .collectLatest(uiStateCollector(fragment))
}

private fun uiStateMapping(uiStateFlow: Flow<UiState>): Flow<String?> = uiStateFlow.map { it.searchText }

/**
 * Wraps the fragment call as the suspend lambda that collectLatest takes.
 */
private fun uiStateCollector(fragment: ChatFragment): suspend (String?) -> Unit =
    { text -> fragment.onSearchTextChanged(text) }
