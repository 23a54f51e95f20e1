/*
 * Keeps an in-memory list of app event messages in a replaying shared flow and exposes unread
 * views of it. Each change reads the current list from replayCache, copies it, changes read flags
 * or removes entries, and emits the copy with tryEmit. Read flags are set on the message objects
 * themselves, which the shallow copy shares with the previous list. notifyAppEvent appends new
 * messages and posts a system notification for each one when the foreground service is not alive.
 * Consumers collect nonReadAppEvents or its booking-only subset.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.NotificationController
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.BaseBookingEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingAllocatedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingOfferedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.DriverNewsEvent
import com.telsaria.taxi.mobile.driver.db.data.events.Group
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest

class AppEventRepository : BaseRepository() {
    /**
     * The single replayed list is the whole state; every mutator starts from
     * replayCache.firstOrNull().
     */
    private val _appEventsFlow: MutableSharedFlow<List<AppEventMessage>> = MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * mapLatest drops filtering of an older list once a newer one arrives. The result may be an
     * empty list.
     */
    @ExperimentalCoroutinesApi
    val nonReadAppEvents: Flow<List<AppEventMessage>> = _appEventsFlow.mapLatest {
        it.filter { !it.read }
    }

    /**
     * Keeps only allocated and offered booking events, and the trailing filter suppresses empty
     * results. Collectors therefore see only emissions that hold at least one such event.
     */
    @ExperimentalCoroutinesApi
    val nonReadAppAllocatedEvents: Flow<List<BaseBookingEvent>> = nonReadAppEvents.mapLatest {
        it.filter { appEvent -> appEvent is BookingAllocatedEvent || appEvent is BookingOfferedEvent }
                .map { event -> event as BaseBookingEvent }
    }.filter { it.isNotEmpty() }

    /**
     * Marks every booking event with that id. For example, an offered and an allocated event for
     * the same booking both become read. The list is emitted even when nothing matched.
     */
    private fun markAppEventAsReadByBookingId(bookingId: UUID) {
        val currentEvents = _appEventsFlow.replayCache.firstOrNull()?.toMutableList() ?: mutableListOf()
        val foundEvents = currentEvents.filter { it is BaseBookingEvent && it.bookingId == bookingId }
        foundEvents.forEach { it.read = true }
        _appEventsFlow.tryEmit(currentEvents)
    }

    /**
     * Emits only when removeAll actually removed something, so unchanged state is not re-sent.
     */
    fun deleteAppEventsByBookingId(bookingId: UUID) {
        val currentEvents = _appEventsFlow.replayCache.firstOrNull()?.toMutableList() ?: mutableListOf()
        if (currentEvents.removeAll { it is BaseBookingEvent && it.bookingId == bookingId }) {
            _appEventsFlow.tryEmit(currentEvents)
        }
    }

    /**
     * A booking event marks all events of its booking as read. Any other event is marked by its
     * own id only.
     */
    fun markAppEventsAsRead(event: AppEventMessage) {
        if (event is BaseBookingEvent) {
            markAppEventAsReadByBookingId(event.bookingId)
        } else {
            markAppEventsAsRead(listOf(event.id))
        }
    }

    /**
     * Only the first news event with that news id is marked, and the list is emitted even when
     * none is found.
     */
    fun markAppEventsAsReadByNewsId(newsId: UUID) {
        val currentEvents = _appEventsFlow.replayCache.firstOrNull()?.toMutableList() ?: mutableListOf()
        val foundEvent = currentEvents.firstOrNull { it is DriverNewsEvent && it.news.id == newsId }
        foundEvent?.read = true
        _appEventsFlow.tryEmit(currentEvents)
    }

    fun notifyAppEvent(message: AppEventMessage) {
        Logger.d("Notify app event, message = ${message.eventMessage}, read ${message.read}")
        notifyAppEvent(listOf(message))
    }

    fun markAppEventsAsRead(id: UUID) = markAppEventsAsRead(listOf(id))

    /**
     * The log line reads messages.last(), so an empty list throws NoSuchElementException before
     * anything is emitted.
     */
    fun notifyAppEvent(messages: List<AppEventMessage>) {
        Logger.d("Notify app event: ${messages.last().eventMessage}, read ${messages.last().read}")
        val currentMessages = _appEventsFlow.replayCache.firstOrNull()?.toMutableList() ?: mutableListOf<AppEventMessage>()
        // Appends to the latest replayed list; with replay = 1 and DROP_OLDEST, tryEmit never
        // suspends and only the newest list is kept.
        _appEventsFlow.tryEmit(currentMessages + messages)
        // System notifications are posted on the notification service channel, one per message,
        // using its title and message text.
        if (!MainForegroundService.isAlive()) {
            messages.forEach { message ->
                app.notificationController.showNotification(
                        notification = app.notificationController.buildNotification(channelId = app.getString(R.string.notificationService_channelId),
                                contentTitle = message.title,
                                contentText = message.message)
                )
            }
        }
    }

    /**
     * Ids with no matching message are ignored, and the list is emitted even when no flag changed.
     */
    fun markAppEventsAsRead(ids: List<UUID>) {
        val currentMessages = _appEventsFlow.replayCache.firstOrNull()?.toMutableList() ?: mutableListOf<AppEventMessage>()
        currentMessages.forEach { message ->
            if (ids.contains(message.id)) {
                message.read = true
            }
        }
        _appEventsFlow.tryEmit(currentMessages)
    }

    /**
     * Marks every message whose group equals the given group.
     */
    fun markAppEventsAsRead(group: Group) {
        val currentMessages = _appEventsFlow.replayCache.firstOrNull()?.toMutableList() ?: mutableListOf<AppEventMessage>()
        currentMessages.forEach { message ->
            if (message.group == group) {
                message.read = true
            }
        }
        _appEventsFlow.tryEmit(currentMessages)
    }

    /**
     * Seeds an empty list so new collectors get an initial value and the mutators read a real list
     * from replayCache.
     */
    init {
        _appEventsFlow.tryEmit(listOf())
    }
}
