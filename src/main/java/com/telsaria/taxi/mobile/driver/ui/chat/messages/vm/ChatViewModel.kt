package com.telsaria.taxi.mobile.driver.ui.chat.messages.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.exceptions.NetworkUnavailableException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Base of the controller and passenger chats: paged messages with day separators (sent as
 * ScreenState.Success), search, sending and the input-area state in [uiState].
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class ChatViewModel(
    private val savedStateHandle: SavedStateHandle,
    val templatesType: ChatMessageType
) : BaseViewModel() {

    data class UiState(
        val name: String = "",
        val searchText: String? = null,
        val messagesFlow: Flow<PagingData<ChatMessageModel>>,
        val editLayoutVisible: Boolean = false,
        val editMessageVisible: Boolean = false,
        val sendMessageButtonVisible: Boolean = false,
        val templatesButtonVisible: Boolean = false,
        val sendingMessageProgress: Boolean = false,
        val editMessageClearEvent: Boolean = false,
        val anyError: String? = null
    )

    abstract val nameFlow: Flow<String>
    abstract fun isSendEnabled(driverSettings: DriverSettings): Boolean
    abstract fun isSendTemplatesOnly(driverSettings: DriverSettings): Boolean
    abstract suspend fun sendMessage(text: String)
    abstract fun getMessagesFlow(searchText: String?): Flow<PagingData<ChatMessage>>

    open fun isEnabled(): Boolean = true

    private val searchTextFlow = MutableStateFlow(savedStateHandle.get<String>(SEARCH_TEXT_STATE))
    private val reloadFlow = MutableStateFlow(0)

    private val messagesFlow: Flow<PagingData<ChatMessageModel>> =
        combine(searchTextFlow, reloadFlow) { search, _ -> search }
            .flatMapLatest { search -> getMessagesFlow(search).map { it.toModels() } }
            .cachedIn(viewModelScope)

    private val _uiState = MutableStateFlow(UiState(searchText = searchTextFlow.value, messagesFlow = messagesFlow))
    val uiState: StateFlow<UiState> get() = _uiState

    init {
        // launchMain posts the start, so the collectors run once the subclass is constructed.
        launchMain { messagesFlow.collect { sendState(ScreenState.Success(it)) } }
        launchMain { nameFlow.collect { name -> _uiState.update { it.copy(name = name) } } }
        launchMain {
            driverRepository.observeDriverSettings().collect { settings ->
                val canSend = isSendEnabled(settings)
                val templatesOnly = isSendTemplatesOnly(settings)
                _uiState.update {
                    it.copy(
                        editLayoutVisible = canSend && !templatesOnly,
                        editMessageVisible = canSend && !templatesOnly,
                        sendMessageButtonVisible = canSend && !templatesOnly,
                        templatesButtonVisible = canSend && templatesOnly
                    )
                }
            }
        }
    }

    fun search(text: String?) {
        val search = text?.takeIf { it.isNotBlank() }
        if (search == searchTextFlow.value) return
        savedStateHandle[SEARCH_TEXT_STATE] = search
        searchTextFlow.value = search
        _uiState.update { it.copy(searchText = search) }
    }

    fun reloadChatMessages() {
        _uiState.update { it.copy(anyError = null) }
        reloadFlow.value++
    }

    fun readMessage(message: ChatMessage) {
        launch { chatRepository.readMessage(message) }
    }

    fun sendMessageText(text: String) {
        val message = text.trim()
        if (message.isEmpty() || _uiState.value.sendingMessageProgress) return
        launch {
            _uiState.update { it.copy(sendingMessageProgress = true, anyError = null) }
            val error = try {
                sendMessage(message)
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetworkUnavailableException) {
                getString(R.string.networkError)
            } catch (e: Exception) {
                Logger.e(e, "Chat message not sent")
                e.message ?: getString(R.string.networkError)
            }
            _uiState.update {
                it.copy(sendingMessageProgress = false, anyError = error, editMessageClearEvent = error == null)
            }
        }
    }

    fun editMessageCleared() {
        _uiState.update { it.copy(editMessageClearEvent = false) }
    }

    private fun PagingData<ChatMessage>.toModels(): PagingData<ChatMessageModel> =
        map { ChatMessageModel.MessageModel(it) }
            .insertSeparators { before: ChatMessageModel.MessageModel?, after: ChatMessageModel.MessageModel? ->
                if (after != null && (before == null || !before.message.date.isSameDay(after.message.date))) {
                    ChatMessageModel.DateModel(after.message.date)
                } else null
            }

    companion object {
        private const val SEARCH_TEXT_STATE = "SEARCH_TEXT_STATE"
    }
}
