/*
 * Polls the current job once per UPDATE_INTERVAL on a background coroutine and works out which
 * area relation the driver is in, such as near the pickup, stopped at an intermediate stop or at
 * the drop-off. Each tick runs through a fixed sequence: the job statuses allowed next are mapped
 * to relation types, and the first one whose distance or speed test passes becomes an event. That
 * event is deferred, filtered against cooldowns and the currently shown event, then either applied
 * to the booking directly or published with a countdown. Shared state is the per-type cooldown
 * map, the deferred stop-and-wait map and the companion StateFlows that observers read. The
 * companion's start must run before eventHandled has any effect.
 */
package com.telsaria.taxi.mobile.driver.service

import android.location.Location
import android.os.SystemClock
import com.telsaria.taxi.mobile.driver.core.injector.getRepositoryInjector
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.isInArea
import com.telsaria.taxi.mobile.driver.core.utils.isOutOfArea
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.AT_DROP_OFF
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.AWAY_FROM_DROP
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.AWAY_FROM_PICKUP
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.DROP_IN_5
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.MOVING_FROM_DROP
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.MOVING_FROM_PICKUP
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.NEAR_TO_PICKUP
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.NO_RELATION
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.RESUME_JOURNEY
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent.RelationType.STOP_AND_WAIT
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.db.data.events.BookingStatusChangedEvent
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.db.data.settings.RelateToAreaSettings
import com.telsaria.taxi.mobile.driver.repository.appEventRepository
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

/**
 * Open so getAvailableStatuses can be overridden.
 */
open class RelateToAreaService {

    /**
     * The single running countdown; startCountdown replaces it, and stopCountdown cancels and
     * clears it.
     */
    private var countdownJob: Job? = null

    /**
     * SupervisorJob keeps a failing child, such as an eventHandled launch, from cancelling the
     * polling loop or the countdown.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Relation type mapped to the uptime in milliseconds when it was handled; while an entry
     * exists that type is not published again. Entries are dropped once the age exceeds
     * minIntervalBetweenSameEvents, which is compared directly with a millisecond difference.
     */
    private val handledEvents = hashMapOf<RelationType, Long>()
    /**
     * Stop-and-wait deferral: relation type mapped to the stop id and the uptime at which the
     * relation was first seen at that stop.
     */
    private val futureEvents = hashMapOf<RelationType, Pair<UUID, Long>>()

    /**
     * Returns the event to try, or null. It returns null when the same type is already shown
     * unhandled or is in cooldown. With a positive alert delay, a stop-and-wait event is returned
     * only on later ticks at the same stop: the first sighting, or a sighting at a different stop,
     * only starts the timer. Other types, NO_RELATION included, pass straight through to canSend.
     */
    private fun addFutureEvent(
        event: RelateToAreaEvent,
        booking: Booking,
        settings: RelateToAreaSettings
    ): RelateToAreaEvent? {
        // A StateFlow's replay cache holds just its current value, so this is the published event
        // or null.
        val lastEvent = _events.replayCache.firstOrNull()

        if (
            lastEvent?.let { !it.handled && it.type == event.type }.isTrue() ||
            handledEvents.containsKey(event.type)
        ) return null

        return if (event.isStopAndWait && settings.stopAndWaitAlertDelayMin > 0) {
            // findRelation yields a non-NO_RELATION type only when booking.currentStop is
            // non-null, which this dereference relies on.
            val stopId = booking.currentStop!!.id
            val futureInfo = futureEvents[event.type]
            val futureStopId = futureInfo?.first

            when {
                futureStopId == null -> {
                    Logger.d("Add future event: $event")
                    futureEvents[event.type] = stopId to SystemClock.uptimeMillis()
                    null
                }
                // Same stop as recorded: the event is returned on every tick, and canSend decides
                // whether the delay has been reached.
                futureStopId == stopId -> event
                else -> {
                    Logger.d("Add future event: $event")
                    futureEvents.remove(event.type)
                    futureEvents.put(event.type, stopId to SystemClock.uptimeMillis())
                    null
                }
            }
        } else {
            event
        }
    }

    /**
     * Used when no countdown applies. It publishes the event, moves the booking to the job status
     * mapped from the relation type and announces the status change. It marks the event handled
     * only if it is still the published one, which also starts that type's cooldown.
     */
    private suspend fun autoHandleEvent(event: RelateToAreaEvent, booking: Booking, driver: Driver) {
        Logger.v("autoHandleEvent $event")

        _events.tryEmit(event)

        val statusChangeResult = booking.run {
            bookingRepository.changeStatus(
                id, RelateToAreaEvent.jobStatusByRelationType(event.type)
            )
        }

        // DROP_IN_5 still changes the booking status but raises no BookingStatusChangedEvent.
        if (statusChangeResult is ScreenState.Success<*> && !event.isDropIn5) {
            appEventRepository.notifyAppEvent(
                BookingStatusChangedEvent(
                    booking.isDelivery(),
                    RelateToAreaEvent.jobStatusByRelationType(event.type)
                )
            )
        }

        // If another event replaced this one while the status call was suspended, it is not marked
        // handled and no cooldown is recorded for it.
        if (events.replayCache.firstOrNull()?.type == event.type) {
            eventHandled(event.copy(handled = true))
        }
    }

    /**
     * The second createEvent argument is whether the type's countdown is zero. That holds for
     * AWAY_FROM_DROP and NO_RELATION, and for any type whose countdown setting is 0;
     * MOVING_FROM_DROP uses -1, so it does not count.
     */
    private fun buildEvent(
        booking: Booking,
        relateToAreaSettings: RelateToAreaSettings,
        relationType: RelationType
    ): RelateToAreaEvent = relationType.run {
        createEvent(false, countdownDuration(relationType, relateToAreaSettings) == 0, booking.id)
    }

    /**
     * All four checks must pass: a real relation, not the same type already shown unhandled, not
     * in cooldown, and either no deferral entry or a deferral within its time window.
     */
    private fun canSend(event: RelateToAreaEvent, settings: RelateToAreaSettings): Boolean {
        val isExistRelation = !event.isNoRelation

        val isNotActiveOrEqualEvent = !events.replayCache.firstOrNull().run {
            this != null && !this.handled && event.type == this.type
        }

        val isNotHandled = !handledEvents.containsKey(event.type)

        // A deferred event may go out only within one update interval around its alert delay
        val isFutureEventSent = futureEvents[event.type]
            ?.let {
                // Example: a 2 minute delay gives minDelta 120000 ms, so the event may go out only
                // while delta is between 119000 and 121000 ms.
                val delta = SystemClock.uptimeMillis() - it.second
                val minDelta = settings.stopAndWaitAlertDelayMin * 60_000L

                !((minDelta + UPDATE_INTERVAL) < delta || (minDelta - UPDATE_INTERVAL) > delta)
            } ?: true

        return isExistRelation && isNotActiveOrEqualEvent && isNotHandled && isFutureEventSent
    }

    /**
     * Tests one relation type against the current stop, the job status, the driver's position and
     * the driver's speed. A radius or speed limit of 0 or less disables most types.
     */
    private fun checkRelationExist(
        relationType: RelationType,
        booking: Booking,
        stop: Stop,
        settings: DriverSettings,
        driverLocation: Location
    ): Boolean {
        val relateToAreaSettings = settings.relateToAreaSettings
        val status = booking.status

        val driverCoordinates = driverLocation.asLatLng()
        val speed = driverLocation.speed
        // A stop without a position matches no relation.
        val stopCoordinates = stop.position ?: return false

        return when {
            // The only branch that does not check the booking status.
            relationType.isNearToPickUp() -> {
                val radiusAtPickUp = getRadiusNearToPickUp(settings, booking)
                relateToAreaSettings.radiusAtPickUp > 0 &&
                        driverCoordinates.isInArea(stopCoordinates, radiusAtPickUp)
            }

            relationType.isAwayFromPickUp() -> {
                status.isAtPickupOrCircling() &&
                        relateToAreaSettings.radiusAtPickUp > 0 &&
                        driverCoordinates.isOutOfArea(
                            stopCoordinates,
                            relateToAreaSettings.radiusAtPickUp
                        )
            }

            relationType.isMovingFromPickUp() -> {
                status.isAtPickup() &&
                        relateToAreaSettings.pickupMinSpeedLimit > 0 &&
                        speed > relateToAreaSettings.pickupMinSpeedLimit
            }

            relationType.isStopAndWait() -> {
                val radiusStopAndWait = getRadiusStopAndWait(settings, booking)
                status.isInProgressMovingStatus() &&
                        relateToAreaSettings.intermediateMinSpeedLimit > 0 &&
                        speed < relateToAreaSettings.intermediateMinSpeedLimit &&
                        relateToAreaSettings.radiusAtIntermediate > 0 &&
                        driverCoordinates.isInArea(stopCoordinates, radiusStopAndWait)
            }

            relationType.isResumeJourney() -> {
                status.isStopAndWait() &&
                        relateToAreaSettings.intermediateMinSpeedLimit > 0 &&
                        speed > relateToAreaSettings.intermediateMinSpeedLimit
            }

            // Never for wait-and-return bookings; unlike the other radii, a drop-in-5 radius of
            // zero passes the check.
            relationType.isDropIn5() -> {
                if (booking.isWaitAndReturn()) false
                else {
                    status.isPob() &&
                            (relateToAreaSettings.radiusDropIn5 >= 0) &&
                            driverCoordinates.isInArea(stopCoordinates, relateToAreaSettings.radiusDropIn5)
                }
            }

            // The general drop-off radius must be positive before the allowance-adjusted radius is
            // even considered.
            relationType.isAtDropOff() -> {
                if (relateToAreaSettings.radiusAtDropOff <= 0) false
                else {
                    val radiusAtDropOff = getRadiusAtDropOff(settings, booking)

                    status.isInProgressMovingStatus() &&
                            booking.atDropOffAvailable() &&
                            radiusAtDropOff > 0 &&
                            driverCoordinates.isInArea(stopCoordinates, radiusAtDropOff)
                }
            }

            relationType.isAwayFromDrop() -> {
                if (relateToAreaSettings.radiusAtDropOff <= 0) false
                else {
                    val radiusToDrop = getRadiusAwayFromDrop(settings, booking)
                    // Any finish allowance with a positive radius makes the check measure from the
                    // stop; otherwise it measures from the recorded drop-off position, and fails
                    // if none is recorded.
                    val atDropOff = if (booking.settings.finishAllowances.any { it.radius > 0 }) {
                        stopCoordinates
                    } else {
                        booking.atDropOffPosition
                    }

                    status.isAtDropOff() &&
                            radiusToDrop > 0 &&
                            atDropOff != null &&
                            driverCoordinates.isOutOfArea(atDropOff, radiusToDrop)
                }
            }

            relationType.isMovingFromDrop() -> {
                status.isAtDropOff() &&
                        relateToAreaSettings.dropOffMinSpeedLimit > 0 &&
                        speed > relateToAreaSettings.dropOffMinSpeedLimit
            }

            relationType.isNoRelation() -> {
                false
            }

            else -> false
        }
    }

    /**
     * Countdown length in seconds, since startCountdown waits 1 s per step. Values of 0 or less
     * start no countdown in sendEvent.
     */
    private fun countdownDuration(
        relationType: RelationType,
        settings: RelateToAreaSettings
    ): Int = when (relationType) {
        NEAR_TO_PICKUP -> settings.atPickUpCountdown

        AWAY_FROM_PICKUP, MOVING_FROM_PICKUP -> settings.pobCountdown

        STOP_AND_WAIT, RESUME_JOURNEY -> settings.atIntermediateCountdown

        DROP_IN_5 -> settings.dropIn5Countdown

        AT_DROP_OFF -> settings.atDropOffCountdown

        MOVING_FROM_DROP -> -1

        AWAY_FROM_DROP, NO_RELATION -> 0
    }

    /**
     * The first type in list order that passes wins, so the order from getAvailableStatuses sets
     * priority: DROP_IN_5 is tried first on the way to the drop-off.
     */
    private fun findRelation(
        booking: Booking,
        driverSettings: DriverSettings,
        driverLocation: Location,
        availableRelations: List<RelationType>
    ): RelationType {
        val stop = booking.currentStop ?: return NO_RELATION
        val relationType = availableRelations
            .firstOrNull { checkRelationExist(it, booking, stop, driverSettings, driverLocation) }

        return relationType ?: NO_RELATION
    }

    /**
     * With positive allowances and a passing finish-allowance check, the smallest allowance radius
     * is capped by the setting. Example: allowances 50 and 200 with a setting of 100 give 50. A
     * failing check gives 0, which blocks AT_DROP_OFF, and with no positive allowance the result
     * is the setting, 100.
     */
    private fun getRadiusAtDropOff(
        settings: DriverSettings,
        booking: Booking
    ): Double {
        val radiusAtDropByAllowances = booking.settings.finishAllowances
            .filter { it.radius > 0 }
            .minByOrNull { it.radius }?.radius

        val radiusAtDropBySettings = settings.relateToAreaSettings.radiusAtDropOff

        return when {
            radiusAtDropByAllowances != null && booking.checkFinishAllowance() ->
                min(radiusAtDropByAllowances, radiusAtDropBySettings)

            radiusAtDropByAllowances != null && !booking.checkFinishAllowance() ->
                0.0

            else -> radiusAtDropBySettings
        }
    }

    /**
     * The reverse of getRadiusAtDropOff. A passing allowance check gives 0, which blocks
     * AWAY_FROM_DROP, while a failing one gives the larger of the biggest allowance and the
     * setting (200 vs 100 gives 200). With no allowances the setting is used only if a drop-off
     * position was recorded.
     */
    private fun getRadiusAwayFromDrop(
        settings: DriverSettings,
        booking: Booking
    ): Double {
        val radiusToDropByAllowances = booking.settings.finishAllowances
            .filter { it.radius > 0 }
            .maxByOrNull { it.radius }?.radius

        val atDropOff = booking.atDropOffPosition

        val radiusToDropBySettings = settings.relateToAreaSettings.radiusAtDropOff

        return when {
            radiusToDropByAllowances != null && booking.checkFinishAllowance() ->
                0.0

            radiusToDropByAllowances != null && !booking.checkFinishAllowance() ->
                max(radiusToDropByAllowances, radiusToDropBySettings)

            atDropOff != null -> radiusToDropBySettings

            else -> 0.0
        }
    }

    /**
     * When the pickup radius is positive and faraway pickup is not enabled, the smaller radius is
     * used. Example: 300 and a faraway radius of 150 give 150. Otherwise the preference radius is
     * used unchanged.
     */
    private fun getRadiusNearToPickUp(
        settings: DriverSettings,
        booking: Booking
    ): Double {
        val enableForFaraway = settings.enableAtPickupIfFaraway
        val radiusNearToPickupByPreferences = settings.relateToAreaSettings.radiusAtPickUp
        val radiusNearToPickupByFaraway = settings.getRadiusFarawayFromPickUp(booking)

        return if (settings.relateToAreaSettings.radiusAtPickUp > 0 && !enableForFaraway)
            min(radiusNearToPickupByPreferences, radiusNearToPickupByFaraway)
        else radiusNearToPickupByPreferences
    }

    /**
     * Always the smaller of the intermediate radius and the faraway radius.
     */
    private fun getRadiusStopAndWait(settings: DriverSettings, booking: Booking): Double {
        val radiusStopAndWait = settings.relateToAreaSettings.radiusAtIntermediate
        val radiusStopAndWaitByFaraway = settings.getRadiusFarawayFromPickUp(booking)

        return min(radiusStopAndWait, radiusStopAndWaitByFaraway)
    }

    /**
     * Drops deferrals whose send window has passed, so the next sighting starts a new timer.
     * Example: with 2 minutes, an entry older than 121000 ms is removed.
     */
    private fun removeExpiredFutureEvents(settings: RelateToAreaSettings) {
        val timestamp = SystemClock.uptimeMillis()

        futureEvents.entries.removeAll { (_, stopInfo) ->
            val delta = timestamp - stopInfo.second
            val minDelta = settings.stopAndWaitAlertDelayMin * 60_000L

            delta > (minDelta + UPDATE_INTERVAL)
        }
    }

    private fun removeExpiredHandledEvents(settings: RelateToAreaSettings) {
        val timestamp = SystemClock.uptimeMillis()

        handledEvents.entries
            .removeAll { (_, time) -> timestamp - time > settings.minIntervalBetweenSameEvents }
    }

    /**
     * Clears the deferral after a send so a later stop-and-wait at the same stop has to wait the
     * full delay again.
     */
    private fun removeSentFutureEvent(event: RelateToAreaEvent, settings: RelateToAreaSettings) {
        Logger.d("removeSentFutureEvent: ${event.type}")

        if (event.isStopAndWait && settings.stopAndWaitAlertDelayMin > 0) {
            futureEvents.remove(event.type)
        }
    }

    /**
     * Publishes the event for observers and starts a countdown when its duration is positive.
     */
    private fun sendEvent(event: RelateToAreaEvent, relateToAreaSettings: RelateToAreaSettings) {
        Logger.d("send event $event")

        _events.tryEmit(event)

        val countdownDuration = countdownDuration(event.type, relateToAreaSettings)

        if (countdownDuration > 0) startCountdown(countdownDuration)
    }

    /**
     * bookingId is only logged; each tick reads the current job itself. A tick without a job,
     * driver settings or a fresh location does nothing but wait.
     */
    private fun start(bookingId: UUID) {
        Logger.d("RelateToAreaService start (bookingId=$bookingId)")

        scope.launch {
            while (isActive) {
                val booking = bookingRepository.getCurrentJob()

                if (booking != null) {
                    val driver = driverRepository.getDriver()
                    val driverSettings = driver.settings

                    if (driverSettings != null) {
                        val relateToAreaSettings = driverSettings.relateToAreaSettings
                        val driverLocation = LocationLiveData.freshValue

                        if (driverLocation != null) {
                            // Job statuses reachable next at this stop, expanded into the relation
                            // types that lead to them.
                            val step = getAvailableStatuses(booking, driverSettings)
                                .flatMap { RelateToAreaEvent.relationTypesByJobStatus(it) }

                            val eventWithoutHandle = findRelation(
                                booking,
                                driverSettings,
                                driverLocation,
                                step
                            )
                                .let { buildEvent(booking, relateToAreaSettings, it) }

                            // Expired entries are cleared before deferral and filtering, so stale
                            // cooldowns or deferrals do not block this tick.
                            removeExpiredHandledEvents(relateToAreaSettings)
                            removeExpiredFutureEvents(relateToAreaSettings)

                            val eventReady = addFutureEvent(eventWithoutHandle, booking, relateToAreaSettings)
                                ?.takeIf { canSend(it, relateToAreaSettings) }

                            if (eventReady != null) {
                                Logger.d("event ready: $eventReady")

                                if (eventReady.autoHandle) {
                                    autoHandleEvent(eventReady, booking, driver)
                                } else {
                                    sendEvent(eventReady, relateToAreaSettings)
                                }

                                // Runs after either path, so a sent stop-and-wait never leaves its
                                // deferral behind.
                                removeSentFutureEvent(eventReady, relateToAreaSettings)
                            }
                        }
                    }
                }

                delay(UPDATE_INTERVAL)
            }
        }
    }

    /**
     * Emits duration down to 0, which is duration + 1 values one second apart; 3 emits 3, 2, 1, 0.
     * The flow then stays at 0 until stopCountdown sets -1. Any previous countdown is cancelled
     * first.
     */
    private fun startCountdown(duration: Int) {
        Logger.v("Start countdown: $duration,sec")

        countdownJob?.cancel()
        countdownJob = scope.launch {
            repeat(duration + 1) {
                val remainTime = duration - it

                Logger.v("Relate to area countdown: $remainTime")

                _eventCountdown.tryEmit(remainTime)

                delay(1_000)
            }
        }
    }

    /**
     * Cancelling the scope ends the polling loop, the countdown and pending eventHandled
     * coroutines; the maps and both flows are then reset.
     */
    private fun stop() {
        Logger.d("RelateToAreaService stop")

        scope.cancel()
        handledEvents.clear()
        futureEvents.clear()
        _eventCountdown.value = -1
        _events.value = null
    }

    /**
     * Logs the remaining seconds, cancels the countdown and publishes -1, meaning no countdown.
     */
    internal fun stopCountdown() {
        with(_eventCountdown) {
            Logger.v("Stop countdown, seconds left ${replayCache.firstOrNull()},sec")

            this@RelateToAreaService.countdownJob?.cancel()
            this@RelateToAreaService.countdownJob = null

            tryEmit(-1)
        }
    }

    /**
     * The statuses allowed next (with DROP_IN_5 prepended on the way to the drop-off) are
     * intersected with those the current stop type allows. The result is empty without a current
     * stop. intersect keeps the first list's order, which findRelation relies on.
     */
    open fun getAvailableStatuses(booking: Booking, driverSettings: DriverSettings): Set<JobStatus> {
        val availableWaySteps = JobStatus.nextStatuses(booking, driverSettings)
            .let {
                if (booking.isWayToDropOff()) listOf(JobStatus.DROP_IN_5) + it else it
            }

        // A pickup that is not the first stop is treated as a drop-off
        val stopAvailableStatuses = booking.currentStop?.let { stop ->
            val stopType =
                if (stop.isPickup && !stop.isFirstStop) StopType.DROP_OFF else stop.type

            // The map has entries only for PICK_UP and DROP_OFF, so the resolved stop type must be
            // one of them.
            stopAvailableStatuses[stopType]!!
        } ?: emptySet()

        return availableWaySteps intersect stopAvailableStatuses
    }

    /**
     * Runs on the service scope. The published event is replaced only when the type matches and
     * the handled flag differs, and an unhandled one also stops the countdown. The cooldown
     * timestamp is recorded whether or not the event matched.
     */
    private fun eventHandled(event: RelateToAreaEvent) {
        scope.launch {
            Logger.d("eventHandled: $event")

            val lastEvent = events.replayCache.firstOrNull()

            if (lastEvent != null && event.type == lastEvent.type && event.handled != lastEvent.handled) {
                if (!lastEvent.handled) stopCountdown()
                _events.tryEmit(event)
            }

            handledEvents[event.type] = SystemClock.uptimeMillis()
        }
    }

    companion object {

        /**
         * -1 means no countdown is running.
         */
        internal val _eventCountdown = MutableStateFlow(-1)
        val eventCountdown = _eventCountdown.asStateFlow()

        /**
         * null means no event is published.
         */
        internal val _events = MutableStateFlow<RelateToAreaEvent?>(null)
        val events = _events.asStateFlow()

        /**
         * Set by start and cleared by stop; while it is null, the calls below do nothing.
         */
        private var service: RelateToAreaService? = null

        /**
         * Job statuses that the relations at each stop type lead to, used to limit the next
         * statuses to the current stop.
         */
        private val stopAvailableStatuses: Map<StopType, Set<JobStatus>> by lazy {
            mapOf(
                StopType.PICK_UP to listOf(
                    NEAR_TO_PICKUP,
                    AWAY_FROM_PICKUP,
                    MOVING_FROM_PICKUP
                ).map { RelateToAreaEvent.jobStatusByRelationType(it) }.toSet(),

                StopType.DROP_OFF to listOf(
                    STOP_AND_WAIT,
                    RESUME_JOURNEY,
                    DROP_IN_5,
                    AT_DROP_OFF,
                    AWAY_FROM_DROP,
                    MOVING_FROM_DROP
                ).map { RelateToAreaEvent.jobStatusByRelationType(it) }.toSet()
            )
        }

        /**
         * Entry point for observers to acknowledge an event; it does nothing while the service is
         * not started.
         */
        fun eventHandled(event: RelateToAreaEvent) {
            service?.eventHandled(event)
        }

        fun start(bookingId: UUID) {
            // Fetches the service from the injector each time start is called.
            service = getRepositoryInjector().relateToAreaService
            service?.start(bookingId)
        }

        fun stop() {
            service?.stop()
            service = null
        }

        /**
         * Poll period in milliseconds, and also the half-width of the stop-and-wait send window.
         */
        internal const val UPDATE_INTERVAL = 1000L
    }
}
