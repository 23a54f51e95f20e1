/*
 * Represents an event relating a booking to its pickup or drop-off area, typed by one of the
 * RelationType values, and shows it as a widget message with a title and a text chosen per type.
 * The handled and autoHandle flags say whether the event is still active and whether the driver
 * must react. RelationType.createEvent builds events and sets autoHandle from the enum's
 * declaration order. The companion maps relation types to job statuses and back through a single
 * ordered list of pairs.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.*
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus.AT_PICKUP
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus.FINISHED
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus.PASSENGER_ON_BOARD
import com.telsaria.taxi.mobile.driver.ui.overlay.WidgetMessage
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Parcelize
data class RelateToAreaEvent(
    val type: RelationType,
    val handled: Boolean = false,
    val autoHandle: Boolean = false,
    val bookingId: UUID
) : Parcelable, WidgetMessage {

    /**
     * Picks a string resource by type and resolves it through app; AWAY_FROM_DROP and NO_RELATION
     * have no entry and throw IllegalStateException, so only the other types can be shown as a
     * widget message.
     */
    override val title: String
        get() = app.getString(when (type) {
            NEAR_TO_PICKUP -> R.string.relateToAreaEventDialog_nearToPickUp_title
            MOVING_FROM_PICKUP -> R.string.relateToAreaEventDialog_atPickMoving_title
            AWAY_FROM_PICKUP -> R.string.relateToAreaEventDialog_awayFromPickUp_title
            STOP_AND_WAIT -> R.string.relateToAreaEventDialog_stopAndWait_title
            RESUME_JOURNEY -> R.string.relateToAreaEventDialog_resumeJourney_title
            DROP_IN_5 -> R.string.relateToAreaEventDialog_dropIn5_title
            AT_DROP_OFF -> R.string.relateToAreaEventDialog_atDropOff_title
            MOVING_FROM_DROP -> R.string.relateToAreaEventDialog_atDropOffMoving_title
            else -> throw IllegalStateException("WidgetMessage not support $this event")
        })

    /**
     * Uses the same per-type dispatch as title, and the same two types throw.
     */
    override val message: String
        get() = app.getString(when (type) {
            NEAR_TO_PICKUP -> R.string.relateToAreaEventDialog_nearToPickUp_msg
            MOVING_FROM_PICKUP -> R.string.relateToAreaEventDialog_atPickMoving_msg
            AWAY_FROM_PICKUP -> R.string.relateToAreaEventDialog_awayFromPickUp_msg
            STOP_AND_WAIT -> R.string.relateToAreaEventDialog_stopAndWait_msg
            RESUME_JOURNEY -> R.string.relateToAreaEventDialog_resumeJourney_msg
            DROP_IN_5 -> R.string.relateToAreaEventDialog_dropIn5_msg
            AT_DROP_OFF -> R.string.relateToAreaEventDialog_atDropOff_msg
            MOVING_FROM_DROP -> R.string.relateToAreaEventDialog_atDropMoving_msg
            else -> throw IllegalStateException("WidgetMessage not support $this event")
        })

    /**
     * handled is a val, so this can only change by building a new instance, for example with copy.
     */
    val isActive: Boolean
        get() = !handled

    /**
     * Unless createEvent is given an explicit value, only AWAY_FROM_DROP and NO_RELATION events
     * need no reaction.
     */
    val isReactionRequired: Boolean
        get() = !autoHandle

    val isStopAndWait: Boolean
        get() = type == STOP_AND_WAIT

    val isDropIn5: Boolean
        get() = type == DROP_IN_5

    val isNoRelation: Boolean
        get() = type == NO_RELATION

    @Parcelize
    enum class RelationType : Parcelable {
        NEAR_TO_PICKUP,
        AWAY_FROM_PICKUP,
        MOVING_FROM_PICKUP,
        STOP_AND_WAIT,
        RESUME_JOURNEY,
        DROP_IN_5,
        AT_DROP_OFF,
        MOVING_FROM_DROP,
        /**
         * Declaration order matters: createEvent compares constants by ordinal, so a constant
         * added after this one, or a reordering, changes which types are handled automatically.
         */
        AWAY_FROM_DROP,
        NO_RELATION;

        // By default only AWAY_FROM_DROP and NO_RELATION are handled automatically
        fun createEvent(handled: Boolean = false,
                        autoHandle: Boolean = this <= NO_RELATION && this >= AWAY_FROM_DROP,
                        bookingId: UUID
        ) = RelateToAreaEvent(this, handled, autoHandle, bookingId)

        fun isNearToPickUp() = this == NEAR_TO_PICKUP
        fun isAwayFromPickUp() = this == AWAY_FROM_PICKUP
        fun isMovingFromPickUp() = this == MOVING_FROM_PICKUP
        fun isStopAndWait() = this == STOP_AND_WAIT
        fun isResumeJourney() = this == RESUME_JOURNEY
        fun isDropIn5() = this == DROP_IN_5
        fun isAtDropOff() = this == AT_DROP_OFF
        fun isMovingFromDrop() = this == MOVING_FROM_DROP
        fun isAwayFromDrop() = this == AWAY_FROM_DROP
        fun isNoRelation() = this == NO_RELATION
    }

    companion object {
        /**
         * NO_RELATION has no pair, and three types share PASSENGER_ON_BOARD, so the mapping is not
         * one-to-one in either direction.
         */
        private val eventToStatusRelation = listOf(
            NEAR_TO_PICKUP to AT_PICKUP,
            AWAY_FROM_PICKUP to PASSENGER_ON_BOARD,
            MOVING_FROM_PICKUP to PASSENGER_ON_BOARD,
            STOP_AND_WAIT to JobStatus.STOP_AND_WAIT,
            RESUME_JOURNEY to JobStatus.RESUME_JOURNEY,
            DROP_IN_5 to JobStatus.DROP_IN_5,
            AT_DROP_OFF to JobStatus.AT_DROP_OFF,
            AWAY_FROM_DROP to PASSENGER_ON_BOARD,
            MOVING_FROM_DROP to FINISHED
        )

        /**
         * Returns the status of the first pair whose type matches; for NO_RELATION no pair matches
         * and it throws IllegalStateException.
         */
        fun jobStatusByRelationType(relationType: RelationType) =
            eventToStatusRelation.firstOrNull{ (type, _) -> type == relationType }?.run { second }
                ?: throw IllegalStateException("Event $this does not have a corresponding job status ")

        /**
         * Keeps list order, e.g. PASSENGER_ON_BOARD yields AWAY_FROM_PICKUP, MOVING_FROM_PICKUP,
         * AWAY_FROM_DROP; a status with no pair yields an empty list.
         */
        fun relationTypesByJobStatus(jobStatus: JobStatus) =
                eventToStatusRelation.filter { (_, status) -> status == jobStatus }.map { it.first }
        }
}
