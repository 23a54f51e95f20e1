/*
 * Models a job's lifecycle as ordered constants, each mapping a server id to a label resource,
 * with an optional separate label for deliveries. Many predicates compare ordinals, so declaration
 * order is part of the behavior: moving an entry changes their results. The companion hands
 * backward checks and next-status choices to a JobStatusCompanionDelegate from the injector. That
 * delegate picks options by the current status, the booking's stops and type, and the driver
 * settings, then filters them.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

import androidx.annotation.StringRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getDelegateInjector
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings

@Suppress("EnumEntryName")
enum class JobStatus(override val id: String,
                     @StringRes val stringResId: Int,
                     @StringRes private val deliveryStringResId: Int = stringResId) : IdEnum<String> {

    ALLOCATED("ALLOCATED", R.string.jobStatus_ALLOCATED),
    OFFERED("OFFERED", R.string.jobStatus_OFFERED),
    TAKEN("TAKEN", R.string.jobStatus_TAKEN),
    RECEIVED("RECEIVED", R.string.jobStatus_RECEIVED),
    SEEN("SEEN", R.string.jobStatus_SEEN),
    /**
     * Some ids differ from the constant names (ON_WAY, POB, DROP_5, COA), so stored values must be
     * parsed by id through IdEnum.getById, not valueOf.
     */
    DRIVER_ON_WAY("ON_WAY", R.string.jobStatus_DRIVER_ON_WAY),
    AT_PICKUP("AT_PICKUP", R.string.jobStatus_AT_PICKUP),
    CIRCLING("CIRCLING", R.string.jobStatus_CIRCLING),
    /**
     * Only this entry and RESUME_JOURNEY get a distinct delivery label; the others default
     * deliveryStringResId to stringResId.
     */
    PASSENGER_ON_BOARD("POB", R.string.jobStatus_PASSENGER_ON_BOARD, R.string.jobStatus_PARCEL_ON_BOARD),
    STOP_AND_WAIT("STOP_AND_WAIT", R.string.jobStatus_STOP_AND_WAIT, R.string.jobStatus_STOP_AND_WAIT),
    RESUME_JOURNEY("RESUME_JOURNEY", R.string.jobStatus_RESUME_JOURNEY, R.string.jobStatus_PARCEL_DELIVERED),
    DROP_IN_5("DROP_5", R.string.jobStatus_DROP_IN_5),
    AT_DROP_OFF("AT_DROP_OFF", R.string.jobStatus_AT_DROPOFF),
    FINISHED("FINISHED", R.string.jobStatus_FINISHED),
    UNALLOCATED("UNALLOCATED", R.string.jobStatus_UNALLOCATED),
    CANCELLED("CANCELLED", R.string.jobStatus_CANCELLED),
    CANCELLED_ON_ARRIVAL("COA", R.string.jobStatus_CANCELLED_ON_ARRIVAL);

    /**
     * Delivery labels resolve directly, while the normal label falls back to the raw id when
     * stringResId is 0.
     */
    fun toString(isDelivery: Boolean): String {
        return if (isDelivery) {
            deliveryStringResId.getString()
        } else {
            stringResId.takeIf { it != 0 }?.getString() ?: id
        }
    }

    fun isAtDropOff(): Boolean = this == AT_DROP_OFF

    fun isAtPickup(): Boolean = this == AT_PICKUP

    fun isAtPickupOrCircling(): Boolean = this.isAtPickup() || this.isCircling()

    fun isCircling(): Boolean = this == CIRCLING

    fun isDropIn5(): Boolean = this == DROP_IN_5

    fun isFinished(): Boolean = this == FINISHED

    /**
     * True for PASSENGER_ON_BOARD, STOP_AND_WAIT, RESUME_JOURNEY and DROP_IN_5; AT_DROP_OFF is
     * excluded.
     */
    fun isInProgress(): Boolean = this.ordinal >= PASSENGER_ON_BOARD.ordinal && this.ordinal < AT_DROP_OFF.ordinal

    fun isInProgressMovingStatus(): Boolean = this != STOP_AND_WAIT && isInProgress()

    /**
     * True for the four entries after AT_DROP_OFF: FINISHED, UNALLOCATED, CANCELLED and
     * CANCELLED_ON_ARRIVAL.
     */
    fun isFinishedOrNext() = this.ordinal > AT_DROP_OFF.ordinal

    fun isOnWay(): Boolean = this == DRIVER_ON_WAY

    /**
     * Has no upper bound, so finished and cancelled statuses count too, as they also do in
     * isPobOrNext.
     */
    fun isOnWayOrNext(): Boolean = this.ordinal >= DRIVER_ON_WAY.ordinal

    fun isPob(): Boolean = this == PASSENGER_ON_BOARD

    fun isPobOrNext(): Boolean = this.ordinal >= PASSENGER_ON_BOARD.ordinal

    fun isBeforePob(): Boolean = this.ordinal >= DRIVER_ON_WAY.ordinal && this.ordinal < PASSENGER_ON_BOARD.ordinal

    fun isNew(): Boolean = this == ALLOCATED || this == RECEIVED

    fun isNewOrOffered(): Boolean = isNew() || this == OFFERED

    fun isNewOrSeen(): Boolean = isNew() || this == SEEN

    fun isNewOrSeenOrOffered(): Boolean = isNewOrSeen() || this == OFFERED

    /**
     * Covers AT_PICKUP through DROP_IN_5; AT_DROP_OFF and every later status return false.
     */
    fun isAtPickupOrNext(): Boolean = this.ordinal >= AT_PICKUP.ordinal && this.ordinal < AT_DROP_OFF.ordinal

    fun isWayBackToPickupStatus(): Boolean = this == PASSENGER_ON_BOARD || this == DROP_IN_5 || this == AT_DROP_OFF

    fun isStopAndWait(): Boolean = this == STOP_AND_WAIT

    fun isResumeJourney(): Boolean = this == RESUME_JOURNEY

    fun isTaken(): Boolean = this == TAKEN

    companion object {

        /**
         * Fetched once from the injector during JobStatus class initialization, so the injector
         * must be ready before any JobStatus is used.
         */
        private val behaviorDelegate = getDelegateInjector().jobStatusCompanionDelegate

        val backwardStatuses = behaviorDelegate.backwardStatuses

        fun isBackwardStatus(current: JobStatus, next: JobStatus): Boolean {
            return behaviorDelegate.isBackwardStatus(current, next)
        }

        fun nextStatuses(booking: Booking, driverSettings: DriverSettings?): List<JobStatus> {
            return behaviorDelegate.nextStatuses(booking, driverSettings)
        }
    }

    @Suppress("ConstructorParameterNaming")
    open class JobStatusCompanionDelegate {

        /**
         * Keyed by target status; each list holds the current statuses from which that move is
         * backward. Example: AT_PICKUP to DRIVER_ON_WAY finds AT_PICKUP in DRIVER_ON_WAY's list,
         * so it is backward.
         */
        val backwardStatuses: Map<JobStatus, List<JobStatus>> = mapOf(
            DRIVER_ON_WAY to listOf(JobStatus.CIRCLING, JobStatus.AT_PICKUP),
            CIRCLING to listOf(AT_PICKUP, PASSENGER_ON_BOARD),
            AT_PICKUP to listOf(PASSENGER_ON_BOARD),
            PASSENGER_ON_BOARD to listOf(AT_DROP_OFF)
        )

        fun isBackwardStatus(current: JobStatus, next: JobStatus): Boolean {
            // Targets missing from the map, such as AT_PICKUP or FINISHED, are never backward.
            return backwardStatuses[next].orEmpty().contains(current)
        }

        /**
         * PASSENGER_ON_BOARD comes first; DRIVER_ON_WAY and then CIRCLING are appended only when
         * their backward settings are on, and null settings add neither.
         */
        private fun getAtPickupNextStatuses(driverSettings: DriverSettings?): MutableList<JobStatus> {

            val statuses = mutableListOf(PASSENGER_ON_BOARD)

            driverSettings?.let {
                if (driverSettings.enableBackwardOnWay().isTrue()) {
                    statuses.add(DRIVER_ON_WAY)
                }
                if (driverSettings.enableBackwardAtPickup().isTrue()) {
                    statuses.add(CIRCLING)
                }
            }

            return statuses
        }

        /**
         * Like the at-pickup list, but it never adds CIRCLING.
         */
        private fun getCyclingNextStatus(driverSettings: DriverSettings?): MutableList<JobStatus> {

            val statuses = mutableListOf(PASSENGER_ON_BOARD)

            driverSettings?.let {
                if (driverSettings.enableBackwardOnWay().isTrue()) {
                    statuses.add(DRIVER_ON_WAY)
                }
            }

            return statuses
        }

        private fun getOnBoardNextStatus(booking: Booking, driverSettings: DriverSettings?): MutableList<JobStatus> {

            val onBoardStatus = if (booking.isPassenger()) {
                // Remaining stops set the order: 0 gives [AT_DROP_OFF], 1 gives [AT_DROP_OFF,
                // STOP_AND_WAIT], and 2 or more put STOP_AND_WAIT first, which nextStatuses relies
                // on.
                when (booking.notCompletedStops.size) {
                    0 -> mutableListOf(AT_DROP_OFF)
                    1 -> mutableListOf(AT_DROP_OFF, STOP_AND_WAIT)
                    else -> mutableListOf(STOP_AND_WAIT, AT_DROP_OFF)
                }
            } else if (booking.isDestinationUnknownDelivery()) {
                // AT_DROP_OFF is offered only when no stops remain.
                when (booking.notCompletedStops.size) {
                    0 -> mutableListOf(AT_DROP_OFF, STOP_AND_WAIT)
                    else -> mutableListOf(STOP_AND_WAIT)
                }
            } else {
                // Only exactly one remaining stop leads to AT_DROP_OFF; zero or several give
                // STOP_AND_WAIT.
                when (booking.notCompletedStops.size) {
                    1 -> mutableListOf(AT_DROP_OFF)
                    else -> mutableListOf(STOP_AND_WAIT)
                }
            }

            // Backward choices follow the forward ones and are skipped for line jobs.
            if (booking.isLineJob().isFalse() && driverSettings?.enableBackwardAtPickup().isTrue()) {
                onBoardStatus.addAll(mutableListOf(CIRCLING, AT_PICKUP))
            }
            return onBoardStatus
        }

        private fun getOnWayNextStatuses(booking: Booking, driverSettings: DriverSettings?): MutableList<JobStatus> {
            return mutableListOf(
                AT_PICKUP,
                CIRCLING
            ).apply {
                if (driverSettings?.isPobAfterOnWayEnabled(booking).isTrue()) {
                    add(PASSENGER_ON_BOARD)
                }
            }
        }

        /**
         * Open for subclasses; by default it gives FINISHED, plus PASSENGER_ON_BOARD when backward
         * POB is enabled.
         */
        open fun getAtDropOffNextStatus(booking: Booking, driverSettings: DriverSettings?): MutableList<JobStatus> {
            return mutableListOf(FINISHED).apply {
                driverSettings?.let {
                    if (driverSettings.enableBackwardPob().isTrue()) add(PASSENGER_ON_BOARD)
                }
            }
        }

        /**
         * Builds a fresh list on each call. Statuses without a branch, such as TAKEN, RECEIVED,
         * SEEN and the terminal ones, start empty.
         */
        fun nextStatuses(booking: Booking, driverSettings: DriverSettings?): List<JobStatus> {
            val currentStatus = booking.status
            val nextStatuses: MutableList<JobStatus> = when (currentStatus) {
                OFFERED, ALLOCATED -> mutableListOf(DRIVER_ON_WAY)
                DRIVER_ON_WAY -> getOnWayNextStatuses(booking, driverSettings)
                CIRCLING -> getCyclingNextStatus(driverSettings)
                AT_PICKUP -> getAtPickupNextStatuses(driverSettings)
                DROP_IN_5,
                PASSENGER_ON_BOARD -> getOnBoardNextStatus(booking, driverSettings)
                STOP_AND_WAIT -> mutableListOf(RESUME_JOURNEY)
                RESUME_JOURNEY -> mutableListOf(PASSENGER_ON_BOARD)
                AT_DROP_OFF -> getAtDropOffNextStatus(booking, driverSettings)
                else -> mutableListOf()
            }
            if (!booking.isStopAndWaitAvailable()) {
                // When stop-and-wait is unavailable, STOP_AND_WAIT is kept only as the first
                // option. Example: a one-stop passenger job's [AT_DROP_OFF, STOP_AND_WAIT] loses
                // it, while two stops keep it.
                nextStatuses.removeAll { it == STOP_AND_WAIT && nextStatuses.indexOf(it) != 0 }
            }
            if (driverSettings?.isCirclingStatusEnabled(booking).isFalse()) {
                nextStatuses.remove(CIRCLING)
            }
            // Never returns an empty list: with nothing left, the current status is returned
            // alone, so FINISHED yields [FINISHED].
            return nextStatuses.ifEmpty { listOf(booking.status) }
        }
    }
}
