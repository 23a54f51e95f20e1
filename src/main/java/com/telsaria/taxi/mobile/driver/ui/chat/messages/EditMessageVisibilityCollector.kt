/*
 * Shows or hides the message input field and its background box together, following
 * editMessageVisible in each emitted UI state; run must be called from a coroutine, which it
 * occupies while the flow is collected.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.view.View
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

/**
 * Слушает [uiStateFlow] по [ChatViewModel.UiState.editMessageVisible]
 * и показывает или скрывает поле ввода сообщения вместе с его фоном.
 */
internal class EditMessageVisibilityCollector(
    private val uiStateFlow: Flow<ChatViewModel.UiState>,
    private val fragment: ChatFragment
) {

    suspend fun run() {
        // Every emission is applied even when the flag has not changed, so the same visibility may
        // be assigned again.
        uiStateFlow
            .map { it.editMessageVisible }
            .collectLatest { visible ->
                fragment.binding.enterMessageEditText.visibility = if (visible) View.VISIBLE else View.GONE
                // GONE rather than INVISIBLE, so hidden views take no layout space; both views
                // always receive the same value.
                fragment.binding.enterMessageBoxBgView.visibility = if (visible) View.VISIBLE else View.GONE
            }
    }
}
