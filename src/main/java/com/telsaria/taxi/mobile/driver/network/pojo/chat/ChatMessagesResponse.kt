/*
 * Wraps a list of ChatMessage entries under the chatMessages property.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.chat

import com.telsaria.taxi.mobile.driver.db.data.ChatMessage

data class ChatMessagesResponse (
    val chatMessages: List<ChatMessage>
)
