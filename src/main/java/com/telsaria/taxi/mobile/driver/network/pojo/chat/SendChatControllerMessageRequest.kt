/*
 * Carries a single non-null text string and nothing else.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.chat

data class SendChatControllerMessageRequest(
    val text: String
)
