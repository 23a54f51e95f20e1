/*
 * Holds a booking's passenger, parcelable so it can be passed between components, and decides
 * which driver actions on that passenger are offered. Call and chat each follow an optional
 * InteractionRule from settings, timed against the booking's execution history and
 * TimeProvider.date. Meeting board, edit and remove depend on meetingBoard, position and
 * settings.allowRemove. The signature check also depends on the booking's type and status.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.plusSeconds
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.PassengerType
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Parcelize
class Passenger(
    override var id: UUID,
    @PersonalData var name: String? = null,
    @PersonalData var phoneNumber: String? = null,
    @PersonalData @JsonExclude val email: String? = null,
    @JsonExclude var position: Int = DEFAULT_POSITION_FOR_NEW_PASSENGER,
    @PersonalData @JsonExclude val meetingBoard: MeetingBoard? = null,
    var type: PassengerType = PassengerType.PASSENGER,
    @JsonExclude val settings: Settings = Settings(),
    var signature: Signature? = null
) : UuidEntity(), Parcelable {

    companion object {
        /**
         * Default position given to new passengers; isEditAvailable allows editing only while
         * position still equals this value.
         */
        private const val DEFAULT_POSITION_FOR_NEW_PASSENGER = 100
    }

    /**
     * With no call rule the result is false, and before the rule's status it is also false.
     * Otherwise the last history entry with that status must be older than threshold seconds:
     * status reached at 10:00:00 with threshold 60 gives true only after 10:01:00. With no such
     * entry, the result is true only if currentStatus is already past the rule's status.
     */
    fun isCallAvailable(
        currentStatus: JobStatus,
        executionHistory: List<BookingExecutionStatus>
    ) = settings.call?.let { callRule ->
        if (currentStatus < callRule.status) {
            return@let false
        }
        val statusTime = executionHistory.findLast { it.status == callRule.status }
        return@let (statusTime == null && currentStatus > callRule.status) || statusTime?.let {
            it.date.plusSeconds(callRule.threshold) < TimeProvider.date
        } ?: false
    } ?: false

    /**
     * Same timing as isCallAvailable, driven by the chat rule instead.
     */
    fun isChatAvailable(
        currentStatus: JobStatus,
        executionHistory: List<BookingExecutionStatus>
    ) = settings.chat?.let { chatRule ->
        if (currentStatus < chatRule.status) {
            return@let false
        }
        val statusTime = executionHistory.findLast { it.status == chatRule.status }
        return@let (statusTime == null && currentStatus > chatRule.status) || statusTime?.let {
            it.date.plusSeconds(chatRule.threshold) < TimeProvider.date
        } ?: false
    } ?: false

    fun isPassengerActionsAvailable() = settings.call != null || settings.chat != null ||
            isMeetingBoardAvailable() || isEditAvailable() || isRemoveAvailable()

    /**
     * Needs a passenger booking at POB or a later status, plus a signature that allows
     * confirmation; a null signature gives false.
     */
    fun isTakePassengerSignatureAvailable(booking: Booking) =
        booking.isPassenger() && booking.status.isPobOrNext() && signature?.isConfirmationAvailable().isTrue()

    fun isEditAvailable() = position == DEFAULT_POSITION_FOR_NEW_PASSENGER

    fun isMeetingBoardAvailable() = !meetingBoard?.text.isNullOrEmpty()
            || !meetingBoard?.logo.isNullOrEmpty()

    fun isRemoveAvailable() = settings.allowRemove

    @Parcelize
    open class Settings(
        val call: InteractionRule? = null,
        val chat: InteractionRule? = null,
        val allowRemove: Boolean = true
    ) : Parcelable {
        @Parcelize
        class InteractionRule(
            val status: JobStatus,
            val threshold: Int
        ) : Parcelable
    }
}
