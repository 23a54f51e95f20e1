/*
 * Drives the chat progress indicator from the UI state's sending flag.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun ChatFragment.observeSendingProgress(uiStateFlow: Flow<ChatViewModel.UiState>) {
    // distinctUntilChanged skips repeats, so true, true, false calls the action twice.
    SendingProgressFlow(uiStateFlow)
        .distinctUntilChanged()
        .collectLatest(sendingProgressAction)
}

/**
 * Built anew on each read, and passes the fragment itself to updateChatProgress.
 */
private val ChatFragment.sendingProgressAction: suspend (Boolean) -> Unit
    get() = { updateChatProgress(this, it) }
