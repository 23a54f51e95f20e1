/*
 * Keeps the search view's title in step with UI state by mapping each state to its name.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.view.View
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun collectSearchTitle(uiStateFlow: Flow<UiState>, view: View) {
    // Equal consecutive names are skipped, and collectLatest cancels an unfinished apply once a
    // newer name arrives.
    SearchTitleFlow(uiStateFlow)
        .distinctUntilChanged()
        .collectLatest { applySearchTitle(it, view) }
}
