/*
 * Models one stop of a booking's route, with its status derived from timestamped actions and its
 * allowed driver operations derived from the booking. Status dates come from the last action after
 * sorting by date, then by action type order, so only the latest action counts: a stop whose last
 * action is COMPLETED_STOP is completed but not arrived. The availability checks combine the
 * stop's Settings, its index in booking.stops given by order, and the address flags for the
 * position it would move to. List extensions choose stops by executionOrder, and waiting time is
 * summed over pairs of arrival and completion actions.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import kotlinx.parcelize.Parcelize
import java.util.Date
import java.util.UUID
import com.telsaria.taxi.mobile.driver.core.utils.toMinutes

@Parcelize
class Stop(
    override var id: UUID,
    var address: Address,
    var order: Int = 0,
    var waitingTime: Int = 0,
    @PersonalData val meetingNotes: String? = null,
    var type: StopType,
    @JsonExclude val actions: MutableList<StopAction> = mutableListOf(),
    var contact: Passenger? = null,
    @JsonExclude val settings: Settings,
    @JsonExclude var executionOrder: Int
) : UuidEntity(), Parcelable {

    /**
     * A new stop gets a generated id, order 0, default Settings that allow every operation, and
     * executionOrder 0, so it counts as a first stop until that value is reassigned.
     */
    constructor(address: Address, stopType: StopType) : this(
        generateId(),
        address,
        type = stopType,
        settings = Settings(),
        executionOrder = 0
    )

    /**
     * Address notes take precedence over meetingNotes only when the address passes isW3W and has
     * non-empty notes.
     */
    fun getMeetingAddressNotes(): String? =
        if (address.isW3W() && !address.notes.isNullOrEmpty()) address.notes else meetingNotes

    val position: LatLng?
        get() = address.toLatLng()

    val isPickup: Boolean
        get() = type == StopType.PICK_UP

    val isDropOff: Boolean
        get() = type == StopType.DROP_OFF

    /**
     * Only the last sorted action is inspected, so an earlier AT_STOP is ignored once any later
     * action exists.
     */
    fun arrivedDate(): Date? =
        sortedActions.lastOrNull().let { action ->
            if (action?.type == StopActionType.AT_STOP) action.date else null
        }

    fun completedDate(): Date? =
        sortedActions.lastOrNull().let { action ->
            if (action?.type == StopActionType.COMPLETED_STOP) action.date else null
        }

    fun startedDate(): Date? =
        sortedActions.lastOrNull().let { action ->
            if (action?.type == StopActionType.GOING_TO_STOP) action.date else null
        }

    // Actions ordered by date, ties broken by action type order
    val sortedActions: List<StopAction>
        get() = actions.sortedWith(compareBy({ it.date }, { it.type.ordinal }))

    val isFirstStop: Boolean
        get() = executionOrder == 0

    val isArrived: Boolean
        get() = arrivedDate() != null

    val isCompleted: Boolean
        get() = completedDate() != null

    val isStarted: Boolean
        get() = startedDate() != null

    /**
     * A null booking or an offer yields false; otherwise a single available operation is enough.
     */
    fun isStopActionsAvailable(booking: Booking?): Boolean =
        booking != null && !booking.isOffer() && (booking.isEditWaitingTimeAvailable(this) || isCallAvailable(booking) ||
            isChatAvailable(booking) || isTakeDeliverySignatureAvailable(booking) || isEditAvailable(booking) ||
            isRemoveStopAvailable(booking) || isMoveUpAvailable(booking) || isMoveDownAvailable(booking))

    fun isCallAvailable(booking: Booking): Boolean =
        booking.isDelivery() && contact?.isCallAvailable(booking.status, booking.executionHistory).isTrue

    fun isChatAvailable(booking: Booking): Boolean =
        booking.isDelivery() && contact?.isChatAvailable(booking.status, booking.executionHistory).isTrue

    fun isTakeDeliverySignatureAvailable(booking: Booking): Boolean {
        // While the status is at pickup or circling, only the pickup that is the booking's first
        // stop qualifies; after that the status must satisfy isPobOrNext.
        fun isStopToStatusMatched(booking: Booking, stop: Stop): Boolean =
            if (booking.status.isAtPickupOrCircling()) {
                stop.isPickup && stop == booking.firstStop
            } else {
                booking.status.isPobOrNext()
            }

        return booking.isDelivery() && isStopToStatusMatched(booking, this) &&
            contact?.signature?.isConfirmationAvailable().isTrue
    }

    /**
     * A line job may always edit its first stop regardless of Settings.
     */
    fun isEditAvailable(booking: Booking): Boolean =
        (booking.isLineJob() && isFirstStop) || (settings.allowEdit && !isCompleted)

    fun isRemoveStopAvailable(booking: Booking): Boolean =
        booking.isStopRemovable() && isRemoveAvailable(booking)

    private fun isRemoveAvailable(booking: Booking): Boolean {
        // Here order is read as an index into booking.stops, so matching lastIndex means this is
        // the final stop.
        val isInLastPositionOrAfter = order == booking.stops.lastIndex
        // The stop at order 0 is never removable. Removing the final stop promotes the previous
        // one to the final slot, so it must be able to move down. With 4 stops, removing order 3
        // checks stops[2].isMoveDownAvailable.
        return settings.allowEdit && order != 0 && !isArrived && !isCompleted && if (isInLastPositionOrAfter) {
            val checkedStop = if (order > 0) booking.stops[order - 1] else this
            checkedStop.isMoveDownAvailable(booking)
        } else {
            true
        }
    }

    fun isMoveUpAvailable(booking: Booking): Boolean {
        // Moving up swaps places with the previous stop, so both stops must allow their half of
        // the swap.
        val previousStop = if (order > 0) booking.stops[order - 1] else this
        return canMoveUp(booking.stops.size) && previousStop.canMoveDown(booking.stops.size)
    }

    fun isMoveDownAvailable(booking: Booking): Boolean {
        val nextStop = if (order != booking.stops.size - 1) booking.stops[order + 1] else this
        return canMoveDown(booking.stops.size) && nextStop.canMoveUp(booking.stops.size)
    }

    /**
     * The target index selects the capability required: 0 needs pickup, the last index needs
     * drop-off, any other index needs intermediate. With 5 stops, newOrder 4 checks
     * availableForDropOff.
     */
    private fun isChangeOrderAvailable(newOrder: Int, stopsCount: Int): Boolean = when (newOrder) {
        0 -> address.availableForPickup
        stopsCount - 1 -> address.availableForDropOff
        else -> address.availableForIntermediate
    }

    /**
     * Orders 0 and 1 are excluded, so nothing can take the pickup slot. With 4 stops, only orders
     * 2 and 3 can move up.
     */
    private fun canMoveUp(stopsCount: Int): Boolean =
        settings.allowMoveUp && order in 2..(stopsCount - 1) && !isArrived && !isCompleted && isChangeOrderAvailable(
            order - 1,
            stopsCount
        )

    /**
     * The pickup and the final stop are excluded. With 4 stops, only orders 1 and 2 can move down.
     */
    private fun canMoveDown(stopsCount: Int): Boolean =
        settings.allowMoveDown && order in 1..(stopsCount - 2) && !isArrived && !isCompleted && isChangeOrderAvailable(
            order + 1,
            stopsCount
        )

    enum class OrderType {
        PASSED,
        CURRENT,
        FUTURE
    }

    @Parcelize
    class StopAction(val date: Date, val type: StopActionType) : Parcelable

    enum class StopActionType {
        GOING_TO_STOP, AT_STOP, COMPLETED_STOP
    }

    @Parcelize
    open class Settings(
        val allowEdit: Boolean = true,
        val allowMoveDown: Boolean = true,
        val allowMoveUp: Boolean = true
    ) : Parcelable
}

/**
 * The first() fallback is reached only for an empty list, where it throws.
 */
fun List<Stop>.getFirstStop(): Stop = minByOrNull { it.executionOrder } ?: first()

fun List<Stop>.getLastStop(): Stop = maxByOrNull { it.executionOrder } ?: last()

fun List<Stop>.getNotCompletedStops(): List<Stop> = filter { !it.isCompleted }

/**
 * Returns null when the list is empty or every stop is completed.
 */
fun List<Stop>.getCurrentStop(): Stop? = getNotCompletedStops().minByOrNull { it.executionOrder }

/** returns waiting time in minutes*/
fun Stop.calculateWaitingTime(): Int {
    var waitingTimeTotal = 0
    // Each AT_STOP is paired with the earliest COMPLETED_STOP dated after it. For example, AT_STOP
    // at 10:00 and COMPLETED_STOP at 10:07 add 7 minutes. An AT_STOP with no later completion adds
    // nothing.
    sortedActions.filter { it.type == Stop.StopActionType.AT_STOP }.forEach { atStopAction ->
        sortedActions.firstOrNull {
            it.type == Stop.StopActionType.COMPLETED_STOP && it.date.after(atStopAction.date)
        }?.also {
            waitingTimeTotal += (it.date.time - atStopAction.date.time).toMinutes(round = true).toInt()
        }
    }
    return waitingTimeTotal
}

/**
 * When the stop is not currently arrived, 0 is subtracted, so the result equals tillDate's epoch
 * milliseconds.
 */
fun Stop.calculateWaitingTimeMillis(tillDate: Date): Long = tillDate.time - this.arrivedDate().let { it?.time ?: 0 }
