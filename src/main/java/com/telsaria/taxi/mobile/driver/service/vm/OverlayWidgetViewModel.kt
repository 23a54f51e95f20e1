/*
 * Drives the floating overlay widget's display state from four live sources: whether the app is in
 * the background, unread app events, the current job, and area-relation events. Each combined
 * emission becomes a Context. From it one widget state is picked by priority (hidden, message,
 * taximeter, circle), the context is recorded and the state is sent. Separately, processMessage
 * marks a handled message as read, and for chat messages also reads it in the chat repository.
 */
package com.telsaria.taxi.mobile.driver.service.vm

import androidx.lifecycle.asFlow
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.context.ApplicationBackgroundState
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isOverlayPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isOverlayWidgetAvailable
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.BaseBookingEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingStatusChangedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.IncomingChatMessageEvent
import com.telsaria.taxi.mobile.driver.repository.appEventRepository
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import com.telsaria.taxi.mobile.driver.service.RelateToAreaService
import com.telsaria.taxi.mobile.driver.ui.overlay.OverlayWidget
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect

@ExperimentalCoroutinesApi
class OverlayWidgetViewModel : BaseViewModel() {

    /**
     * Snapshot of the four combined inputs, kept so the next evaluation can tell whether the
     * unread event list changed.
     */
    data class Context(
            val isInBackground: Boolean,
            val appEventMessages: List<AppEventMessage>,
            val booking: Booking?,
            val relateToAreaEvent: RelateToAreaEvent?
    )

    /**
     * Context of the last emitted widget state.
     */
    private var currentCxt: Context? = null


    init {
        // combine emits only after each of the four sources has emitted at least once, then again
        // whenever any one of them emits.
        launch {
            combine(
                    ApplicationBackgroundState.asFlow(),
                    appEventRepository.nonReadAppEvents,
                    bookingRepository.observeCurrentJob(),
                    RelateToAreaService.events,
            ) { backgroundState, nonReadAppEvents, currentJob, relateToAreaEvent ->
                Context(backgroundState, nonReadAppEvents, currentJob, relateToAreaEvent)
            }.collect { context ->
                val widgetState = getWidgetState(
                        context.isInBackground,
                        context.appEventMessages,
                        context.booking,
                        context.relateToAreaEvent
                )
                // Stored after getWidgetState runs, so during that call currentCxt still holds the
                // previous context, which the message branch compares against.
                this@OverlayWidgetViewModel.currentCxt = context
                sendState(widgetState)
            }
        }
    }

    private fun getWidgetState(
            isInBackground: Boolean,
            appEventMessages: List<AppEventMessage>,
            booking: Booking?,
            relateToAreaEvent: RelateToAreaEvent?
    ): ScreenState {
        // Branches are checked in order and the first match wins, so hiding outranks messages, and
        // messages outrank the taximeter.
        val state: OverlayWidget.State = when {
            // Hidden while the app is in the foreground, or when overlay permission, widget
            // availability or the user setting is missing.
            isInBackground.isFalse()
                    || !isOverlayPermissionGranted(app)
                    || !isOverlayWidgetAvailable(app)
                    || !PreferencesManager.AppSettings.Display.isOverlayWidgetEnabled -> {
                OverlayWidget.State.Gone
            }

            // The area message wins only if the unread list is empty or unchanged since the last
            // emission. For example, the same two unread events plus a new active area event show
            // the area message, but a third unread event arriving shows that newest event instead.
            appEventMessages.isNotEmpty() || isActiveReactionRequired(relateToAreaEvent) -> {

                /**
                 * If a new message appeared, then just update widget state and show the latest message to driver.
                 */
                if ((appEventMessages.isEmpty() || currentCxt?.appEventMessages == appEventMessages)
                        && isActiveReactionRequired(relateToAreaEvent)) {
                    // The !! cannot fail here because isActiveReactionRequired is true only for a
                    // non-null event.
                    OverlayWidget.State.RelateToAreaMessage(relateToAreaEvent!!)
                } else {
                    // Reached only with a non-empty list: an empty list can enter this branch only
                    // with an active area event, which takes the branch above, so last() has an
                    // element.
                    OverlayWidget.State.Message(appEventMessages.last())
                }

            }

            booking != null && booking.isVirtualTaximeterEnable() -> {
                OverlayWidget.State.Taximeter(booking.taximeter)
            }

            else -> {
                OverlayWidget.State.Circle
            }
        }
        return state
    }

    /**
     * Only booking, status-change and chat events are marked read; any other message type is
     * ignored.
     */
    fun processMessage(message: AppEventMessage) {
        when (message) {
            is BaseBookingEvent,
            is BookingStatusChangedEvent,
            is IncomingChatMessageEvent -> {
                Logger.d("processMessage, Mark message as read: message")
                if (message is IncomingChatMessageEvent) {
                    // The chat read runs in a coroutine, so markAppEventsAsRead below may run
                    // before it finishes.
                    launch {
                        chatRepository.readMessage(message.chatMessage)
                    }
                }
                appEventRepository.markAppEventsAsRead(message)
            }
        }
    }

    /**
     * True only for a non-null event that is both active and requires a reaction.
     */
    private fun isActiveReactionRequired(relateToAreaEvent: RelateToAreaEvent?): Boolean {
        return relateToAreaEvent != null && relateToAreaEvent.isActive && relateToAreaEvent.isReactionRequired
    }
}
