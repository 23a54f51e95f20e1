/*
 * Shows or hides the send-message layout from editLayoutVisible in the UI state, reacting only
 * when that flag changes; run occupies the calling coroutine while the flow is collected.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.view.View
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Слушает [uiStateFlow] по изменению [ChatViewModel.UiState.editLayoutVisible].
 * То есть фильтр там - это `distinctUntilChanged()`.
 */
internal class SendMessageLayoutCollector(
    private val uiStateFlow: Flow<ChatViewModel.UiState>,
    private val fragment: ChatFragment
) {

    suspend fun run() {
        // Repeats are dropped: states true, true, false give only two updates, visible then gone,
        // and the first emitted value is always applied.
        uiStateFlow
            .map { it.editLayoutVisible }
            .distinctUntilChanged()
            .collectLatest { visible ->
                fragment.binding.sendMessageLayout.visibility = if (visible) View.VISIBLE else View.GONE
            }
    }
}
