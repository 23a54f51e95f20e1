/*
 * Marks a notification as read, choosing the repository by event type, and runs each call in its
 * own coroutine.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.DriverNewsEvent
import com.telsaria.taxi.mobile.driver.db.data.events.IncomingChatMessageEvent
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import com.telsaria.taxi.mobile.driver.repository.newsRepository

class NotificationActionViewModel : BaseViewModel() {

    fun markAsRead(message: AppEventMessage) {
        // Chat messages are always marked read. News is marked read only when isReadable is true.
        // Any other AppEventMessage type is ignored.
        when (message) {
            is IncomingChatMessageEvent -> {
                launch {
                    chatRepository.readMessage(message.chatMessage)
                }
            }
            is DriverNewsEvent -> if (message.isReadable){
                launch { newsRepository.readNews(message.news.id) }
            }
        }
    }
}
