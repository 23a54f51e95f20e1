/*
 * Declares two chat channels for Retrofit, controller and passenger, each with a send endpoint and
 * a get endpoint. Both sends return SendChatMessageResponse and both gets return
 * ChatMessagesResponse. Code reading results can therefore treat either channel alike, and only
 * the request type decides which channel is hit.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.chat.ChatMessagesResponse
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatControllerMessagesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatPassengerMessagesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatControllerMessageRequest
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatMessageResponse
import com.telsaria.taxi.mobile.driver.network.pojo.chat.SendChatPassengerMessageRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface ChatApi {

    /**
     * The body parameter is named message, but it is the whole request object.
     */
    @POST("chat/controller/send")
    suspend fun sendChatControllerMessage(
        @Body message: SendChatControllerMessageRequest
    ): RestResponse<SendChatMessageResponse>

    @POST("chat/passenger/send")
    suspend fun sendChatPassengerMessage(
        @Body message: SendChatPassengerMessageRequest
    ): RestResponse<SendChatMessageResponse>


    /**
     * Fetching messages is also a POST, because the request object travels in the body.
     */
    @POST("chat/controller/get")
    suspend fun getChatControllerMessages(
        @Body request: GetChatControllerMessagesRequest
    ): RestResponse<ChatMessagesResponse>

    @POST("chat/passenger/get")
    suspend fun getChatPassengerMessages(
        @Body request: GetChatPassengerMessagesRequest
    ): RestResponse<ChatMessagesResponse>
}
