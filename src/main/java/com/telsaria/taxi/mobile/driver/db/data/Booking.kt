/*
 * Room entity and Parcelable model of one driver job, holding stops, passengers, price, an
 * execution history of statuses and the job's settings. From these it works out the current
 * status, which actions the driver may take, stop waiting times, the cancellation countdown and
 * whether the trip may be finished. The status is the history entry with the latest date, so
 * nearly every check reads through executionHistory and needs it to be non-empty. sync copies
 * locally kept flags from the stored row onto a received copy. prepare and addStop keep the stop
 * order numbers contiguous, and the nested Settings classes hold the job's rules, including the
 * seen and acceptance deadlines.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.injector.getDelegateInjector
import com.telsaria.taxi.mobile.driver.core.location.GpsLiveData
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.calculateDistance
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isGpsProviderEnabled
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.core.utils.toMinutes
import com.telsaria.taxi.mobile.driver.db.converter.BookingConverter
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType
import com.telsaria.taxi.mobile.driver.db.data.enums.PassengerType
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTerminalType
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.db.data.enums.TaximeterMode
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtBooking
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude

import com.telsaria.taxi.mobile.driver.db.data.calculateWaitingTimeMillis as calculateStopWaitingTimeMillis

import java.util.Comparator
import java.util.Date
import java.util.UUID

import kotlinx.parcelize.Parcelize

@Entity(
    tableName = Booking.TABLE_NAME,
    primaryKeys = ["id"]
)
@TypeConverters(BookingConverter::class)
@Parcelize
class Booking(
    override var id: UUID,
    @JsonExclude
    var driverId: UUID,
    @JsonExclude
    var current: Boolean = false,
    var lastUpdateTime: Date,
    val executionHistory: MutableList<BookingExecutionStatus>,
    @JsonExclude
    val type: JobType,
    @JsonExclude
    val number: String,
    @JsonExclude
    val asap: Boolean,
    @JsonExclude
    val date: Date,
    var price: Price?,
    var notes: String?,
    var account: Account?,
    var service: Service?,
    @JsonExclude
    val vehicle: Vehicle?,
    val passengers: MutableList<Passenger>,
    val stops: MutableList<Stop>,
    @JsonExclude
    val numberOfPassengers: Int?,
    @JsonExclude
    val numberOfRegularBags: Int?,
    @JsonExclude
    val numberOfLargeBags: Int?,
    @JsonExclude
    val specialInstructions: MutableList<SpecialInstruction>,
    val journey: JourneyInfo,
    @JsonExclude
    var taximeter: TaximeterData?,
    @JsonExclude
    var settings: Settings,
    @JsonExclude
    val allocationInfo: AllocationInfo?,
    @JsonExclude
    var lastCallPassengerVoiceRequestTime: Long?,
    @JsonExclude
    var voucherUploaded: Boolean = false,
    @JsonExclude
    var atDropOffLatitude: Double? = 0.0,
    @JsonExclude
    var atDropOffLongitude: Double? = 0.0,
    var extBooking: ExtBooking? = null
) : UuidEntity(), EntityWithStatus, Parcelable {

    // Date from which the cancellation period is counted
    private val coaDate: Date
        get() = when (settings.cancellation.cancelAfter) {
            Settings.Cancellation.Type.JOB_DATE -> date
            // Uses the date of the most recent at-pickup entry in the history; if the driver never
            // reached pickup it falls back to the job date, so the countdown always has a start
            // point.
            Settings.Cancellation.Type.AT_PICKUP_DATE ->
                executionHistory.lastOrNull { it.status.isAtPickup() }?.date
                    ?: date
        }

    /**
     * Read through executionStatus, so this throws when executionHistory is empty.
     */
    @get:Ignore
    override val status: JobStatus
        get() = executionStatus.status

    @get:Ignore
    val firstStop: Stop
        get() = stops.getFirstStop()

    @get:Ignore
    val lastStop: Stop
        get() = stops.getLastStop()

    /**
     * Non-null only when both coordinates are non-null; the constructor defaults of 0.0 give
     * LatLng(0.0, 0.0), and only setAtDropOffPosition(null) clears the position.
     */
    @get:Ignore
    val atDropOffPosition: LatLng?
        get() = atDropOffLatitude?.let { lat -> atDropOffLongitude?.let { lng -> LatLng(lat, lng) } }

    /**
     * At drop-off the last stop is current whatever its state; otherwise stops.getCurrentStop()
     * decides.
     */
    @get:Ignore
    val currentStop: Stop?
        get() = if (status.isAtDropOff())
            lastStop
        else
            stops.getCurrentStop()

    /**
     * First passenger typed JOB_CONTACT, or null when no passenger has that type.
     */
    @get:Ignore
    val bookingContact: Passenger?
        get() = passengers.find { it.type == PassengerType.JOB_CONTACT }

    @get:Ignore
    val coaTimerDelay: Long
        get() {
            // Milliseconds left before cancellation opens, clamped at zero: with cancelAfterMin 5
            // (300000 ms), a start of 10:00:00 and a current time of 10:02:00 it returns 180000,
            // and from 10:05:00 on it returns 0.
            val coa = coaDate.time + cancelAfterMillis() - TimeProvider.date.time
            return if (coa < 0) 0 else coa
        }

    /**
     * Name of the first special instruction whose code starts with PREMIUM_; isPremiumJob is true
     * exactly when this is non-null.
     */
    @get:Ignore
    val premiumCaption: String?
        get() = specialInstructions.find { it.code.startsWith("PREMIUM_") }?.name

    /**
     * Compares by JobStatus declaration order. Before passenger on board only the stop with the
     * lowest executionOrder is returned (an empty list when there are no stops); after that, every
     * stop not yet completed.
     */
    @get:Ignore
    val nextStops: List<Stop>
        get() = if (status < JobStatus.PASSENGER_ON_BOARD)
            stops.minByOrNull { it.executionOrder }?.let { listOf(it) } ?: emptyList()
        else
            stops.filterNot { it.isCompleted }

    @get:Ignore
    val extras: List<PriceExtra>?
        get() = price?.extras

    @get:Ignore
    val notCompletedStops: List<Stop>
        get() = stops.getNotCompletedStops()

    @get:Ignore
    val extraTemplates: List<PriceExtraTemplate>?
        get() = price?.settings?.extrasSettings?.extraTemplates

    /**
     * The history entry with the latest date; when two entries share that date, the earlier one in
     * the list wins, and the !! throws on an empty history.
     */
    @get:Ignore
    val executionStatus: BookingExecutionStatus
        get() = executionHistory.maxByOrNull { it.date }!!

    /**
     * Prefers the first SEEN entry, then the first RECEIVED one; with neither, it returns the
     * current time, so the value moves on each read and so do the seen and acceptance deadlines
     * built from it.
     */
    @get:Ignore
    val allocationDate: Date
        get() = executionHistory.firstOrNull { it.status == JobStatus.SEEN }?.date
            ?: executionHistory.firstOrNull { it.status == JobStatus.RECEIVED }?.date
            ?: TimeProvider.date

    /**
     * Not stored by Room and not written to the parcel; each instance, including one rebuilt from
     * a parcel, fetches it from the injector when constructed.
     */
    @Ignore
    private val behaviorDelegate: BookingDelegate = getDelegateInjector().bookingDelegate

    @get:Ignore
    val arrivalInfo: ArrivalInfo?
        get() = firstStop.address.arrivalInfo

    /**
     * ETA checks are offered only while on the way or at or circling pickup, and only when stop
     * settings exist and allow it.
     */
    fun allowCheckEta(): Boolean =
        (status.isOnWay() || status.isAtPickupOrCircling()) && isTrue(settings.stops?.allowCheckEta)

    /**
     * Result is in milliseconds: a period of 3 gives 180000, and missing stop settings give 0.
     */
    fun checkEtaPeriodMinutes(): Long =
        settings.stops?.checkEtaPeriodMinutes?.let { it * 60_000L } ?: 0L

    fun isPassengerLocationAvailable(): Boolean = behaviorDelegate.isPassengerLocationAvailable(this)

    fun isDisplayPickupOnAllocationScreen(): Boolean = settings.acceptance.displayPickupAddress

    fun isDisplayPassengers(): Boolean = isTrue(settings.acceptance.displayPassengers)

    /**
     * Reduces to "destination unknown or as directed, or stop count not 2"; a fixed-route job with
     * exactly two stops returns false, and the same job with three returns true.
     */
    fun isStopRemovable(): Boolean =
        isDestinationUnknownOrAsDirected() || (!isDestinationUnknownOrAsDirected() && stops.size != 2)

    /**
     * Default rule: the passenger's location is available only before passenger on board; the
     * class is open so the injected delegate can be a subclass with a different rule.
     */
    open class BookingDelegate {
        open fun isPassengerLocationAvailable(booking: Booking): Boolean = booking.status.isBeforePob()
    }

    /**
     * Checks possibility to edit waiting time of stop.
     * It is available if stop was ended and stop is pickup or drop-off and settings are allowed it.
     */
    fun isEditWaitingTimeAvailable(stop: Stop): Boolean =
        stop.isCompleted &&
                ((stop.isPickup && isTrue(settings.stops?.allowEditPickupWaitingTime)) ||
                (stop.isDropOff && isTrue(settings.stops?.allowEditDropWaitingTime)))

    /**
     * Int minutes times a Long literal, so the product is computed as Long.
     */
    fun cancelAfterMillis(): Long = settings.cancellation.cancelAfterMin * 60_000L

    fun cancellationAvailable(): Boolean = settings.cancellation.allowed

    fun isDisplayOnWayTimerForAsap(): Boolean = isTrue(settings.displayOnWayTimerForAsap)

    fun isDisplayJobDateForAsap(): Boolean = isTrue(settings.displayJobDateForAsap)

    /**
     * Checked in order: arrived and completed means PASSED; matching currentStop counts only when
     * this booking is flagged current; everything else, including a completed stop never marked
     * arrived, is FUTURE.
     */
    fun getStopOrderType(stop: Stop): Stop.OrderType = when {
        stop.isArrived && stop.isCompleted -> Stop.OrderType.PASSED
        stop == currentStop && current -> Stop.OrderType.CURRENT
        else -> Stop.OrderType.FUTURE
    }

    fun isDisplayShortCaption(): Boolean =
        status.isNewOrSeenOrOffered() && isTrue(settings.stops?.displayShortCaption)

    /**
     * Drop-offs, and any stop added while only one exists, go at the end with order and
     * executionOrder equal to the old size; other types are slotted just before the final stop.
     */
    fun addStop(address: Address, stopType: StopType) {
        val newStop = Stop(address, stopType)
        if (stopType == StopType.DROP_OFF || stops.size == 1) {
            newStop.order = stops.size
            newStop.executionOrder = stops.size
            stops.add(newStop)
        } else {
            // The new stop takes the last stop's numbers and the last stop moves up one: with
            // orders 0 and 1, the new stop gets 1 and the old last stop becomes 2, and the list
            // insert is placed before the final element.
            newStop.order = lastStop.order
            lastStop.order += 1
            newStop.executionOrder = lastStop.executionOrder
            lastStop.executionOrder += 1
            stops.add(stops.size - 1, newStop)
        }
        Logger.v("stop added: stopId =${newStop.id}, order=${newStop.order}, execOrder=${newStop.executionOrder}")
    }

    /**
     * Sync this booking with the booking stored in the database
     */
    fun sync(dbBooking: Booking) {
        // Only locally kept values are taken from the stored copy (current flag, driver, call
        // request time, drop-off position, upload flags, POS and meter price, voucher state); all
        // other fields keep the values received.
        current = dbBooking.current
        driverId = dbBooking.driverId
        lastCallPassengerVoiceRequestTime = dbBooking.lastCallPassengerVoiceRequestTime
        setAtDropOffPosition(dbBooking.atDropOffPosition)

        // Execution order is first reset to the stop's order and restored from the stored stop
        // only when its order is unchanged, so a stop whose order moved restarts from its new
        // order; stops with no stored match keep only the reset.
        stops.forEach { stop ->
            stop.executionOrder = stop.order
            dbBooking.stops.find { it == stop }
                ?.also { dbStop ->
                    if (stop.order == dbStop.order) {
                        stop.executionOrder = dbStop.executionOrder
                    }
                    // Upload and skip flags come from the stored stop's signature; where the
                    // stored value is missing they become false through isTrue.
                    stop.contact?.signature?.methodSignature?.apply {
                        uploaded = isTrue(dbStop.contact?.signature?.methodSignature?.uploaded)
                        skipped = isTrue(dbStop.contact?.signature?.methodSignature?.skipped)
                    }
                    stop.contact?.signature?.methodPhoto?.apply {
                        uploaded = isTrue(dbStop.contact?.signature?.methodPhoto?.uploaded)
                        skipped = isTrue(dbStop.contact?.signature?.methodPhoto?.skipped)
                    }
                    // Copies in the other direction: the stored stop's contact is replaced by this
                    // stop's contact object.
                    dbStop.contact = stop.contact
                }
        }

        // Passengers are matched by id; a passenger with no stored match keeps its own flags.
        passengers.forEach { passenger ->
            dbBooking.passengers.find { it.id == passenger.id }
                ?.also { dbPassenger ->
                    passenger.signature?.methodSignature?.apply {
                        uploaded = isTrue(dbPassenger.signature?.methodSignature?.uploaded)
                        skipped = isTrue(dbPassenger.signature?.methodSignature?.skipped)
                    }
                    passenger.signature?.methodPhoto?.apply {
                        uploaded = isTrue(dbPassenger.signature?.methodPhoto?.uploaded)
                        skipped = isTrue(dbPassenger.signature?.methodPhoto?.skipped)
                    }
                }
        }

        // The safe call skips the right side when this price is null, but when it is non-null the
        // stored copy must also have a price or the !! throws.
        price?.posPaid = dbBooking.price!!.posPaid
        price?.hardwareMeterPrice = dbBooking.price!!.hardwareMeterPrice
        price?.settings?.showSplitPaymentReminder = dbBooking.price!!.settings.showSplitPaymentReminder
        voucherUploaded = dbBooking.voucherUploaded
    }

    /**
     * Sorts by executionOrder, breaking ties by order, then renumbers from 0 so gaps and
     * duplicates disappear: execution orders 0, 2, 2 with orders 0, 2, 1 become stops in order 0,
     * 1, 2 with execution orders 0, 1, 2.
     */
    fun prepare() {
        stops.apply {
            sortWith(compareBy<Stop>({ it.executionOrder }, { it.order }))
            // Renumber the execution order after sorting
            forEachIndexed { index, stop -> stop.executionOrder = index }
        }
        // Runs on every prepare, so the split payment reminder is re-enabled even if a previous
        // copy had turned it off.
        price?.settings?.showSplitPaymentReminder = true
    }

    /**
     * Also requires a driver price for the current status, not just allocation info.
     */
    fun allocationInfoAvailable(): Boolean = allocationInfo != null && price?.getDriverPrice(status) != null

    fun canAddJobPhotos(): Boolean =
        status.isOnWayOrNext() && isTrue(settings.addJobPhotos)

    /**
     * Result is in minutes; the checks run in order, so a positive stored waitingTime overrides
     * every calculation, even for asap jobs.
     */
    fun calculateStopWaitingTime(stop: Stop): Int {
        // Возвращаем заданное время ожидания
        if (stop.waitingTime > 0) {
            return stop.waitingTime
        }

        // У срочных заказов всегда расчетное ожидание
        if (isTrue(asap)) {
            return stop.calculateWaitingTime()
        }

        // Если остановка еще не завершена, то и расчитывать нечего
        if (stop.completedDate() == null) {
            return 0
        }

        // Остановку можно останавливать несколько раз (at stop - to stop),
        // поэтому собираем все события, которые произошли после даты заказа
        val stopsActions = stop.sortedActions
            .filter { it.date.after(date) }
        // Actions at or before the job date are dropped, so time spent at a stop before the booked
        // time adds nothing here.
        if (stopsActions.isEmpty()) {
            return 0
        }

        val firstAction = stopsActions.firstOrNull() ?: return 0

        var time = 0

        // Если первое событие завершение, то берем его и прибавляем к ожиданию разницу дат
        val completeDate = stop.completedDate()
        // When the first action that counts is the completion itself, the span from job date to
        // completion is added: job date 10:00 and completion 10:07 pass 420000 ms to toMinutes.
        if (firstAction.type == Stop.StopActionType.COMPLETED_STOP && completeDate != null) {
            time += (completeDate.time - date.time).toMinutes(true).toInt()
        }

        // А теперь достаем все события постановки на остановку
        // и для каждого находим, когда произошло последующее событие
        // и аналогично увеличиваем ожидание на эту разницу
        stopsActions
            .filter { it.type == Stop.StopActionType.AT_STOP }
            .forEach { atStop ->
                stopsActions.find { it.date.after(atStop.date) }
                    ?.let { time += (it.date.time - atStop.date.time).toMinutes(true).toInt() }
            }

        // Each AT_STOP adds the gap to the first later action in sortedActions order; an AT_STOP
        // with no later action adds nothing.
        return time
    }

    /**
     * A prebooked job's first stop whose latest status predates the job date is measured from the
     * job date to now, ignoring tillDate, and is negative until the job date passes; any other
     * stop adds its own millis up to tillDate to the minute-based waiting time.
     */
    fun calculateWaitingTimeMillis(currentStop: Stop, tillDate: Date): Long =
        if (currentStop.isFirstStop
            && isFalse(asap)
            && executionStatus.date.before(date)
        ) {
            TimeProvider.date.time - date.time
        } else {
            currentStop.calculateStopWaitingTimeMillis(tillDate) + calculateStopWaitingTime(currentStop) * 60_000L
        }

    fun isLineJob(): Boolean = journey.lineJob

    fun isWaitAndReturn(): Boolean = journey.waitAndReturn

    /**
     * Returns null, not false, when there is no price or no payment type list; otherwise true only
     * for an in-car POS payment with a real terminal type.
     */
    fun needPosTerminal(): Boolean? = price?.paymentTypes?.let { paymentTypes ->
        paymentTypes.any {
            it.isPOSPayment() && it.payInCar && it.terminalType != null && it.terminalType != PaymentTerminalType.NONE
        }
    }

    fun isPremiumJob(): Boolean = premiumCaption != null

    fun isAsDirectedTimeAvailable(): Boolean =
        isTrue(journey.settings?.editAsDirectedTime) && status.isAtDropOff()

    /**
     * A missing as-directed duration counts as zero, so it is not as directed.
     */
    fun isAsDirected(): Boolean = (journey.asDirectedMinutes ?: 0) > 0

    fun isDestinationUnknown(): Boolean = journey.destinationUnknown

    fun isDestinationUnknownOrAsDirected() = isDestinationUnknown() || isAsDirected()

    fun isChangePaymentTypeAvailable() = isChangeMainPaymentTypeAvailable() || isChangeAdditionalPaymentAvailable()

    fun isChangeMainPaymentTypeAvailable(): Boolean =
        status.isPobOrNext() && isTrue(price?.isChangeMainPaymentTypeAvailable)

    fun isChangeAdditionalPaymentAvailable(): Boolean =
        status.isPobOrNext() && isTrue(price?.isChangeAdditionalPaymentAvailable)

    fun isTaximeterJob(): Boolean =
        price?.taximeterMode != null

    fun isVirtualTaximeterEnable(): Boolean =
        price?.taximeterMode == TaximeterMode.VIRTUAL && status.isPobOrNext()

    fun isVirtualTaximeter(): Boolean = price?.taximeterMode == TaximeterMode.VIRTUAL

    fun isHardwareTaximeterEnable(): Boolean =
        price?.taximeterMode == TaximeterMode.HARDWARE

    /**
     * Hardware taximeter price is required when it is zero or missing
     */
    fun isHardwareTaximeterRequired(): Boolean =
        isHardwareTaximeterEnable() && price?.hardwareMeterPrice.isZeroOrNull()

    /**
     * Decides whether the trip may be finished yet: a rule is chosen from
     * settings.finishAllowances based on location, then its time must have passed since passenger
     * on board.
     */
    fun checkFinishAllowance(): Boolean {
        val allowances = settings.finishAllowances
        // No rules means finishing is always allowed.
        if (allowances.isEmpty()) {
            Logger.v("Finish allowance checking result: rules list is empty")
            return true
        }
        // Uses the last POB entry; with none, finishing is refused.
        val pobDate = executionHistory.lastOrNull { it.status.isPob() }?.date
        if (pobDate == null) {
            Logger.v("Finish allowance checking result: pob date is null")
            return false
        }
        // Without a fresh location and the GPS sensor ON, the rule with the shortest required time
        // is used; when the GPS provider check fails, the one with the longest time is used.
        val applicableFinishAllowance =
            if (isGpsProviderEnabled()) {
                val currentLocation = LocationLiveData.freshValue
                if (currentLocation != null && GpsLiveData.value == SensorState.ON) {
                    // Для двойного рейса берем первую остановку, так как заказ закончится там
                    val dropOffPosition = if (journey.waitAndReturn) {
                        // On a wait-and-return job the trip ends back at the first stop, so
                        // distance is measured to it.
                        firstStop.address.toLatLng()
                    } else {
                        lastStop.address.toLatLng()
                    }
                    // A drop-off without coordinates allows finishing without applying any rule.
                    if (dropOffPosition == null) {
                        Logger.v("Finish allowance checking result: drop off doesn't has lat/lng coordinates")
                        return true
                    } else {
                        val atDropOffRule =
                            allowances.find { it.type == FinishAllowance.Type.AT_DROP_OFF }
                        // From the non-AT_DROP_OFF rules whose radius the driver is at least that
                        // far from the drop-off, the largest radius wins: radii 500 and 2000 at
                        // distance 1200 pick the 500 rule, and at distance 300 none qualify, so
                        // the AT_DROP_OFF rule (possibly null) applies.
                        val distanceRule =
                            allowances
                                .filterNot { it.type == FinishAllowance.Type.AT_DROP_OFF }
                                .filter { calculateDistance(currentLocation.asLatLng(), dropOffPosition) >= it.radius }
                                .maxByOrNull { it.radius }
                        distanceRule ?: atDropOffRule
                    }
                } else {
                    // если местоположение недоступно, то берем минимальный интервал
                    allowances.minBy { it.spentJourneyTimeSeconds }
                }
            } else {
                // если геолокация отключена, то берем максимальный интервал
                allowances.maxBy { it.spentJourneyTimeSeconds }
            }
        // No applicable rule allows finishing.
        return if (applicableFinishAllowance == null) {
            Logger.v("Finish allowance checking result: finish allowance wasn't found")
            true
        } else {
            Logger.v("Finish allowance checking result: apply finish allowance ($applicableFinishAllowance)")
            // Allowed once the rule's seconds have passed since POB: POB at 10:00 with 600 seconds
            // allows finishing from 10:10:00, inclusive.
            val isSuitableDate =
                pobDate.time + applicableFinishAllowance.spentJourneyTimeSeconds * 1000L <= TimeProvider.timeMillis
            isSuitableDate
        }
    }

    fun isPassenger(): Boolean = !isDelivery()

    fun isDelivery(): Boolean = isTrue(service?.type?.isDelivery)

    fun isAddParcelReceiverAvailable(): Boolean = isDestinationUnknownDelivery() && currentStop?.contact == null

    fun isDestinationUnknownDelivery() = isDelivery() && isDestinationUnknown()

    fun isDeliverySignatureAvailable(): Boolean =
        isDelivery() && isTrue(currentStop?.isTakeDeliverySignatureAvailable(this))

    /**
     * True while a passenger is on board and only one stop remains.
     */
    fun isWayToDropOff(): Boolean = status.isPob() && notCompletedStops.size == 1

    fun isAddStopAvailable(): Boolean = status.isInProgress() && (isTrue(settings.stops?.allowAdd))

    fun isAddPassengerAvailable(): Boolean = settings.passengers.allowAdd

    fun atDropOffAvailable(): Boolean = notCompletedStops.size == 1

    fun isStopAndWaitAvailable(): Boolean = isTrue(settings.stops?.allowStopAndWait)

    /**
     * Needs all of: a way-back status, a wait-and-return job, no stops left and at least one
     * stop-and-wait entry in the history.
     */
    fun isWayBackToPickup(): Boolean =
        status.isWayBackToPickupStatus()
                && journey.waitAndReturn
                && notCompletedStops.isEmpty()
                && executionHistory.any { it.status.isStopAndWait() }

    /**
     * Stop actions start once the job leaves the new, seen and offered statuses, and only for job
     * types that are work in progress.
     */
    fun isStopActionsAvailable(): Boolean = type.isWorkInProgress() && status.isNewOrSeenOrOffered().not()

    fun isPassengerActionsAvailable(): Boolean = type.isWorkInProgress() && status.isOnWayOrNext()

    fun isPassengerSignatureAvailable(): Boolean = isPassenger() && passengers.any { it.isTakePassengerSignatureAvailable(this) }

    fun isOffer(): Boolean = type.isOffer()

    fun isTakenOffer(): Boolean = isOffer() && status.isTaken()

    /**
     * Passing null clears both coordinates, so atDropOffPosition becomes null.
     */
    fun setAtDropOffPosition(atDropOffPosition: LatLng?) {
        atDropOffLatitude = atDropOffPosition?.latitude
        atDropOffLongitude = atDropOffPosition?.longitude
    }

    /**
     * Only line jobs whose account allows changes and lists at least one alternative account.
     */
    fun changeAccountAvailable(): Boolean =
        isLineJob()
                && isTrue(account?.settings?.allowChange)
                && isTrue(account?.settings?.availableAccounts?.isNotEmpty())

    /**
     * Needs an invoice main payment type and an account that requires a voucher; a missing price
     * or account gives false.
     */
    fun isNeedToVoucherPhoto(): Boolean =
        isTrue(price?.mainPaymentType?.isInvoicePayment())
                && isTrue(account?.settings?.voucherRequired)

    companion object {
        private const val ZERO_WAITING_TIME = 0

        const val TABLE_NAME = "BOOKING"

        // Same status sorts by earlier job date first; a new status sorts before any other;
        // otherwise the higher status ordinal comes first, so a later-stage job comes before an
        // earlier one.
        val statusDateComparator = Comparator<Booking> { a, b ->
            if (a.status == b.status) {
                a.date.compareTo(b.date)
            } else {
                if (a.status.isNew() && !b.status.isNew()) -1
                else if (b.status.isNew() && !a.status.isNew()) 1
                else a.status.ordinal.compareTo(b.status.ordinal) * -1
            }
        }
    }

    /**
     * Job rules, kept open and parcelable; Booking reads them for cancellation, acceptance, stops,
     * passengers and finish allowances.
     */
    @Parcelize
    open class Settings(
        val seen: Seen,
        val acceptance: Acceptance,
        val cancellation: Cancellation,
        val decline: Decline,
        val passengers: PassengersSettings,
        val stops: StopsSettings?,
        val displayJobDateForAsap: Boolean,
        val displayOnWayTimerForAsap: Boolean,
        val addJobPhotos: Boolean,
        val finishAllowances: List<FinishAllowance>
    ) : Parcelable {

        @Parcelize
        open class Acceptance(
            val type: Type,
            val timeoutSeconds: Int,
            val timeoutAction: TimeoutAction,
            val displayPickupAddress: Boolean,
            val displayPassengers: Boolean?
        ) : Parcelable {

            fun isMapRequiredForSimpleDetails(): Boolean =
                type == Type.SIMPLE_WITH_MAP && displayPickupAddress

            /**
             * Deadline is the allocation time plus the timeout plus 1.5 seconds: a timeout of 30
             * seconds gives allocation + 31500 ms.
             */
            fun calculateAcceptanceDeadline(allocationDate: Date): Date {
                val millis = timeoutSeconds * 1000L
                return Date(allocationDate.time + millis + 1500L) //+ 1,5 sec
                    .also {
                        Logger.i("Accept job deadline: allocated $allocationDate deadline $it timeout $millis")
                    }
            }

            /**
             * The id strings repeat the constant names.
             */
            enum class Type(override val id: String) : IdEnum<String> {
                SIMPLE_WITH_MAP("SIMPLE_WITH_MAP"),
                SIMPLE_WITHOUT_MAP("SIMPLE_WITHOUT_MAP"),
                FULL_JOB_DETAILS("FULL_JOB_DETAILS");

                /**
                 * Compares ids rather than the enum constants, so any value with the same id also
                 * matches.
                 */
                fun isFullJobDetails(): Boolean = id == FULL_JOB_DETAILS.id
            }

            enum class TimeoutAction(override val id: String) : IdEnum<String> {
                ACCEPT("ACCEPT"),
                DECLINE("DECLINE")
            }
        }

        @Parcelize
        open class Seen(
            val timeoutSeconds: Int,
            val required: Boolean
        ) : Parcelable {

            /**
             * Same arithmetic as the acceptance deadline: timeout seconds times 1000, plus 1500
             * ms.
             */
            fun calculateSeenDeadline(allocationDate: Date): Date {
                val millis = timeoutSeconds * 1000L
                return Date(allocationDate.time + millis + 1500L) //+ 1,5 sec
                    .also {
                        Logger.i("Seen job deadline: allocated $allocationDate deadline $it timeout $millis")
                    }
            }
        }

        @Parcelize
        open class PassengersSettings(
            val allowAdd: Boolean,
            val displayPhoneNumber: Boolean,
            val mustBeFromAccountList: Boolean
        ) : Parcelable

        /**
         * ETA checks are off unless set, while editing pickup and drop-off waiting time is allowed
         * unless set otherwise.
         */
        @Parcelize
        open class StopsSettings(
            val allowAdd: Boolean,
            val allowSelect: Boolean,
            val allowCheckEta: Boolean = false,
            val checkEtaPeriodMinutes: Int,
            val allowStopAndWait: Boolean,
            val displayShortCaption: Boolean,
            val allowEditPickupWaitingTime: Boolean = true,
            val allowEditDropWaitingTime: Boolean = true
        ) : Parcelable

        /**
         * cancelAfter picks the start date of the countdown and cancelAfterMin its length, both
         * read through coaTimerDelay and cancelAfterMillis.
         */
        @Parcelize
        open class Cancellation(
            val allowed: Boolean,
            val cancelAfter: Type,
            val cancelAfterMin: Int
        ) : Parcelable {

            enum class Type(override val id: String) : IdEnum<String> {
                JOB_DATE("JOB_DATE"),
                AT_PICKUP_DATE("AT_PICKUP_DATE")
            }
        }

        /**
         * allowedAfterOnWay is nullable, so callers must treat a missing value on their own.
         */
        @Parcelize
        open class Decline(
            val allowed: Boolean,
            val allowedAfterOnWay: Boolean?
        ) : Parcelable
    }
}
