/*
 * Wraps one non-null ChatMessage, unlike the list-based chat responses.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.chat

import com.telsaria.taxi.mobile.driver.db.data.ChatMessage

data class SendChatMessageResponse(val chatMessage: ChatMessage)
