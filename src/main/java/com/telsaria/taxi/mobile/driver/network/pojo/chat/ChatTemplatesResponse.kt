/*
 * Wraps a list of ChatMessageTemplate entries under the templates property.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.chat

import com.telsaria.taxi.mobile.driver.db.data.ChatMessageTemplate

data class ChatTemplatesResponse (
        val templates: List<ChatMessageTemplate>
)
