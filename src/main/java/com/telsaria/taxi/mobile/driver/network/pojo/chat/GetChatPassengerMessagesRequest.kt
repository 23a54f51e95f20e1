/*
 * Pairs a required actor UUID with a nullable lastUpdateTime Date.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.chat

import java.util.Date
import java.util.UUID

data class GetChatPassengerMessagesRequest(
    val actorId: UUID,
    val lastUpdateTime: Date?
)
