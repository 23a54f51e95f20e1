package com.telsaria.taxi.mobile.driver.ui.chat.last.vm

import androidx.lifecycle.SavedStateHandle
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData
import com.telsaria.taxi.mobile.driver.core.delegates.SavedStateProperty
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.LastChatMessage
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class ChatLastMessagesViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    companion object {
        const val SEARCH_TEXT_STATE = "SEARCH_TEXT_STATE"
    }

    var searchText: String? by SavedStateProperty(savedStateHandle, SEARCH_TEXT_STATE)
        private set

    /**
     * Seeded with the restored search text, so the first page load after state restoration uses
     * the saved query. Unlike a StateFlow it passes on an equal value, so a reload with the same
     * search text loads again.
     */
    private val _messagesFlow = MutableSharedFlow<String?>(replay = 1).apply { tryEmit(searchText) }
    @ExperimentalPagingApi
    @ExperimentalCoroutinesApi
    val messagesFlow: Flow<PagingData<LastChatMessage>> = _messagesFlow.transformLatest {
        emitAll(chatRepository.loadLastChatMessages(it))
    }

    fun onSearchTextChanged(text: String?) {
        if (text == searchText) {
            return
        }

        if (text.isNullOrBlank()) {
            searchText = null
        }

        searchText = text

        onChatRoomsReload()
    }

    fun onChatRoomsReload() {
        launch {
            _messagesFlow.emit(searchText)
        }
    }
}
