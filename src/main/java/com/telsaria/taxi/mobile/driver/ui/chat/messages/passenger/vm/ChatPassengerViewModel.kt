/*
 * Binds the shared chat screen model to one passenger's conversation, keyed by ownerId: messages
 * are paged and searched, sent, and titled through the chat and booking repositories. Whether
 * sending is allowed comes from the constructor flag, while the template-only rule comes from
 * driver settings.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages.passenger.vm

import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import com.telsaria.taxi.mobile.driver.repository.getChatRepository
import com.telsaria.taxi.mobile.driver.ui.chat.messages.vm.ChatViewModel
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChatPassengerViewModel(
    savedStateHandle: SavedStateHandle,
    private val ownerId: UUID,
    private val passengerName: String,
    private val isEnabled: Boolean
) : ChatViewModel(savedStateHandle, ChatMessageType.PASSENGER) {

    override fun isEnabled(): Boolean = isEnabled

    /**
     * The settings are ignored here, so sending is allowed exactly when the chat is enabled.
     */
    override fun isSendEnabled(driverSettings: DriverSettings): Boolean {
        return isEnabled()
    }

    override fun isSendTemplatesOnly(driverSettings: DriverSettings): Boolean {
        return driverSettings.sendTemplatesToClientsOnly
    }

    override fun getMessagesFlow(searchText: String?): Flow<PagingData<ChatMessage>> {
        return getChatRepository().getChatPassengerMessages(ownerId, searchText)
    }

    /**
     * The getter builds a new cold flow on each access, so the job lookup reruns on every
     * collection; each collection emits one value.
     */
    override val nameFlow: Flow<String>
        get() = flow {

            // A non-blank name from construction is emitted as is, and the repository is not
            // queried.
            if (passengerName.isNotBlank()) {
                emit(passengerName)
                return@flow
            }

            // No name given: look the passenger up among the passengers of all jobs
            val name = getBookingRepository().getAllJobs()
                .flatMap { it.passengers }
                .distinctBy { it.id }
                .firstOrNull { it.id == ownerId }
                ?.name ?: passengerName

            // If no job has a passenger with this id, the given blank name is emitted.
            emit(name)
        }

    override suspend fun sendMessage(text: String) {
        getChatRepository().sendPassengerMessage(ownerId, text)
    }
}
