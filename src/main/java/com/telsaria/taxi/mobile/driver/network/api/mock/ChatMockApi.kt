/*
 * Answers the chat API calls with locally built successful responses, each after a one-second
 * suspend. The two fetch calls always return an empty message list. The two send calls build an
 * outgoing, unread ChatMessage from the request text, a fresh random UUID, the current
 * TimeProvider date and the stored driver id, then echo it back wrapped in
 * SendChatMessageResponse.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.ChatApi
import com.telsaria.taxi.mobile.driver.network.pojo.chat.ChatMessagesResponse
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatControllerMessagesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatPassengerMessagesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatControllerMessageRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatMessageResponse
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatPassengerMessageRequest

import java.util.UUID

import kotlinx.coroutines.delay

import retrofit2.Response

internal class ChatMockApi : ChatApi {

    /**
     * The request is not read, so every controller chat fetch yields zero messages, whatever it
     * asks for.
     */
    override suspend fun getChatControllerMessages(request: GetChatControllerMessagesRequest): RestResponse<ChatMessagesResponse> {
        // Suspends the calling coroutine for 1000 ms before replying, so callers still go through
        // their waiting state.
        delay(1000)
        return RestResponse.create(Response.success(ChatMessagesResponse(listOf())))
    }

    override suspend fun getChatPassengerMessages(request: GetChatPassengerMessagesRequest): RestResponse<ChatMessagesResponse> {
        delay(1000)
        return RestResponse.create(Response.success(ChatMessagesResponse(listOf())))
    }

    override suspend fun sendChatControllerMessage(message: SendChatControllerMessageRequest): RestResponse<SendChatMessageResponse> {
        delay(1000)
        // The driver id is force-unwrapped, so a driver id must be stored in PreferencesManager
        // before sending, or this throws NullPointerException.
        val entity = ChatMessage(
            id = UUID.randomUUID(),
            date = TimeProvider.date,
            text = message.text,
            incoming = false,
            read = false,
            type = ChatMessageType.CONTROLLER,
            driverId = PreferencesManager.Common.Driver.id!!
        )
        return RestResponse.create(Response.success(SendChatMessageResponse(entity)))
    }

    /**
     * Like the controller send, but the message also carries the request's actorId as ownerId and
     * the fixed passenger name "unknown".
     */
    override suspend fun sendChatPassengerMessage(message: SendChatPassengerMessageRequest): RestResponse<SendChatMessageResponse> {
        delay(1000)
        val entity = ChatMessage(
            id = UUID.randomUUID(),
            date = TimeProvider.date,
            text = message.text,
            incoming = false,
            read = false,
            type = ChatMessageType.CONTROLLER,
            ownerId = message.actorId,
            passengerName = "unknown",
            driverId = PreferencesManager.Common.Driver.id!!
        )
        return RestResponse.create(Response.success(SendChatMessageResponse(entity)))
    }

    private companion object {

        const val PATH = "network/mock/chat"
    }
}
