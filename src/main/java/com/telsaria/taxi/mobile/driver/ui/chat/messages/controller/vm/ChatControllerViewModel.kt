/*
 * View model for the chat with the controller: it fixes the base ChatViewModel to the CONTROLLER
 * type and sends messages and loads paged messages through chatRepository's controller calls.
 * Whether sending is allowed, and whether only templates may be sent, are read straight from the
 * driver's settings.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages.controller.vm

import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

open class ChatControllerViewModel(
    savedStateHandle: SavedStateHandle,
) : ChatViewModel(savedStateHandle, ChatMessageType.CONTROLLER) {

    override fun isSendEnabled(driverSettings: DriverSettings): Boolean {
        return driverSettings.enableSendMessages
    }

    override fun isSendTemplatesOnly(driverSettings: DriverSettings): Boolean {
        return driverSettings.sendTemplatesOnly
    }

    /**
     * The getter builds a fresh flow on every read, each starting with the localized controller
     * name.
     */
    override val nameFlow: MutableStateFlow<String>
        get() = MutableStateFlow(App.instance.getString(R.string.chatRoomsFragment_controllerName))

    override suspend fun sendMessage(text: String) {
        chatRepository.sendControllerMessage(text)
    }

    /**
     * The search text, which may be null, is passed unchanged to the repository.
     */
    override fun getMessagesFlow(searchText: String?): Flow<PagingData<ChatMessage>> {
        return chatRepository.getControllerMessagesFlow(searchText)
    }
}
