/*
 * Builds the chat-controller messages request from a start time twelve hours before the current
 * provider time.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.network.pojo.chat.GetChatControllerMessagesRequest
import com.telsaria.taxi.mobile.driver.repository.ChatRepository
import java.util.Calendar

class ComcabChatRepository : ChatRepository() {

    override fun createGetChatControllerMessagesRequest(): GetChatControllerMessagesRequest {
        val date = Calendar.getInstance().apply {
            time = TimeProvider.date
            // Calendar subtraction rolls across the day boundary, so 08:00 becomes 20:00 on the
            // previous day.
            add(Calendar.HOUR_OF_DAY, -12)
        }.time
        return GetChatControllerMessagesRequest(date)

    }

}
