/*
 * Clears the chat message input field whenever an emitted UI state has editMessageClearEvent set
 * to true; run must be called from a coroutine and keeps it busy for as long as the flow is
 * collected.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Слушает [uiStateFlow] и по событию [ChatViewModel.UiState.editMessageClearEvent] очищает поле ввода сообщения.
 */
internal class EditMessageClearCollector(
    private val uiStateFlow: Flow<ChatViewModel.UiState>,
    private val fragment: ChatFragment
) {

    suspend fun run() {
        // There is no distinctUntilChanged here, so each state with the flag true clears again:
        // two states in a row with true clear the field twice.
        uiStateFlow
            .map { it.editMessageClearEvent }
            .filter { it }
            .collectLatest {
                // The safe call skips clearing if text is null.
                fragment.binding.enterMessageEditText.text?.clear()
            }
    }
}
