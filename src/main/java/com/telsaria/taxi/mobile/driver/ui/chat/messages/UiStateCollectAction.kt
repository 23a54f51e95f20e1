/*
 * Keeps the chat screen's search views in step with the search text of a UI state flow, and hands
 * each search edit back to the fragment.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages

import android.view.View
import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel.UiState
import com.telsaria.taxi.mobile.driver.ui.chat.views.setupSearchViews
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class UiStateCollectAction(
    private val uiStateFlow: Flow<UiState>,
    private val view: View,
    private val fragment: ChatFragment
) {

    /**
     * Suspends until the upstream flow completes, and needs the view to be a ViewGroup or the cast
     * throws.
     */
    suspend fun run() {
        // Distinct text means views are set up again only when the text changes, and collectLatest
        // cancels an unfinished setup once newer text arrives.
        uiStateFlow
            .map { it.searchText }
            .distinctUntilChanged()
            .collectLatest { text ->
                (view as ViewGroup).setupSearchViews(R.drawable.ic_ab_back, "", text) { event ->
                    fragment.onSearchTextChanged(event)
                }
            }
    }
}
