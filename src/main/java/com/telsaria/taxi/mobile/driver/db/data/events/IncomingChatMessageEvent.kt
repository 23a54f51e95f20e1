/*
 * Presents an incoming chat message as a CHAT app event carrying its raw text, and flags
 * controller or passenger senders.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage

class IncomingChatMessageEvent(val chatMessage: ChatMessage)
    : AppEventMessage() {

    /**
     * False whenever ownerId is null, whatever the message type says, and recomputed on each read.
     */
    val isController: Boolean
        get() = (chatMessage.ownerId != null) && chatMessage.type.isController

    val isPassenger: Boolean
        get() = (chatMessage.ownerId != null) && chatMessage.type.isPassenger

    override val eventTitle: String = app.getString(R.string.appEventDialog_chat_title)
    override val eventMessage: String = chatMessage.text
    override val group: Group = Group.CHAT

}
