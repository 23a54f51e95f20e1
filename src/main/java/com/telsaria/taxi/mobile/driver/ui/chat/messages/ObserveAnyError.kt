/*
 * Shows or hides the fragment's error notification as the UI state's error text changes.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatFragment.observeAnyError(uiStateFlow: Flow<ChatViewModel.UiState>) {
    // A null error hides the notification, and collectLatest drops an unfinished update when a
    // newer state arrives.
    AnyErrorFlow(uiStateFlow).collectLatest { setErrorNotificationVisible(it != null, it) }
}
