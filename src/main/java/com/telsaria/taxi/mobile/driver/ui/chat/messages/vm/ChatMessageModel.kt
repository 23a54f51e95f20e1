/*
 * A chat list item is either a stored message or a date entry, and the sealed class allows no
 * other kinds.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.messages.vm

import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import java.util.Date

sealed class ChatMessageModel {
    class MessageModel(val message: ChatMessage) : ChatMessageModel()
    class DateModel(val date: Date): ChatMessageModel()
}
