/*
 * Shows or hides the send button as the UI state's sendMessageButtonVisible flag changes.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun collectSendButtonVisibility(uiStateFlow: Flow<UiState>, fragment: ChatFragment) {
    // Only a change of the flag reaches updateSendButton: states with true, true, false give two
    // calls.
    SendButtonVisibilityFlow(uiStateFlow)
        .distinctUntilChanged()
        .collectLatest { updateSendButton(it, fragment) }
}
