/*
 * Carries the acting UUID and the text of a passenger chat message.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.chat

import java.util.UUID

data class SendChatPassengerMessageRequest(
        val actorId: UUID,
        val text: String)
