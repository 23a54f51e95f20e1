/*
 * Carries only a nullable lastUpdateTime Date, with no actor identifier.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.chat

import java.util.Date

data class GetChatControllerMessagesRequest(
    val lastUpdateTime: Date?
)
