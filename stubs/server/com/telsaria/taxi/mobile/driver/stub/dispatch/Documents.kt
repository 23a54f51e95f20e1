// Stand-in for the dispatch back end: the documents it sends (booking, driver, settings, chat, news),
// built from the state with the field names of the app's data classes.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState.Driver
import java.math.BigDecimal
import java.util.Date
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val h = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    return 6_371_000 * 2 * atan2(sqrt(h), sqrt(1 - h))
}

internal fun addressJson(p: Place) = obj(
    "shortCaption" to (p.shortCaption ?: p.caption.substringBefore(',')), "caption" to p.caption,
    "latitude" to p.lat, "longitude" to p.lng, "type" to p.type,
    "availableForPickup" to true, "availableForIntermediateStops" to true, "availableForDropOff" to true,
)

internal fun stopJson(p: Place, order: Int, type: String) = obj(
    "id" to UUID.randomUUID(), "address" to addressJson(p), "order" to order, "waitingTime" to 0, "type" to type,
    "actions" to arr(), "settings" to obj("allowEdit" to true, "allowMoveDown" to true, "allowMoveUp" to true),
    "executionOrder" to order,
)

internal fun DispatchState.paymentTypeJson(code: String, amount: BigDecimal): JsonObject {
    val name = code.lowercase().replaceFirstChar { it.uppercase() }.replace('_', ' ')
    return obj(
        "name" to name, "code" to code, "amount" to amount, "kind" to "MAIN", "payInCar" to (code == "CASH" || code == "POS"),
        "finishCaption" to name, "jobDetailsCaption" to name, "terminalType" to if (code == "POS") "COMMON" else "NONE",
        "settings" to obj("allowChange" to true, "allowSelect" to obj("allowed" to true)),
    )
}

internal fun DispatchState.priceJson(spec: JobSpec): JsonObject? {
    val amount = spec.price ?: return null
    val shown = formatAmount(amount)
    return obj(
        "clientPrice" to arr(obj("price" to shown, "status" to "ALLOCATED", "caption" to "Fare")),
        "driverPrice" to arr(obj("price" to shown, "status" to "ALLOCATED", "caption" to "Fare")),
        "totalPrice" to amount, "paymentTypes" to arr(paymentTypeJson(spec.paymentType, amount)), "extras" to arr(), "posPaid" to false,
        "settings" to obj(
            "extrasSettings" to obj(
                "allowAdd" to true,
                "extraTemplates" to arr(obj("id" to EXTRA_WAITING, "name" to "Waiting", "code" to "WAITING", "amount" to 2, "amountFixed" to false)),
            ),
            "availablePaymentTypes" to arr(listOf("CASH", "POS", "INVOICE").map { paymentTypeJson(it, amount) }),
            "showSplitPaymentReminder" to true,
        ),
    )
}

private val EXTRA_WAITING: UUID = UUID.nameUUIDFromBytes("extra-waiting".toByteArray())

internal fun DispatchState.bookingDoc(id: UUID, number: String, type: String, status: String, spec: JobSpec): JsonObject {
    val now = Date()
    val places = listOf(spec.pickup) + spec.via + listOfNotNull(spec.dropOff)
    val stops = places.mapIndexed { i, p -> stopJson(p, i, if (i == 0) "PICK_UP" else "DROP_OFF") }
    val passenger = obj(
        "id" to UUID.randomUUID(), "name" to spec.passengerName, "phoneNumber" to spec.passengerPhone, "position" to 0,
        "type" to "PASSENGER",
        "settings" to obj(
            "call" to obj("status" to "ON_WAY", "threshold" to 0), "chat" to obj("status" to "ON_WAY", "threshold" to 0),
            "allowRemove" to false,
        ),
    )
    return obj(
        "id" to id, "lastUpdateTime" to now, "executionHistory" to arr(obj("status" to status, "date" to now)),
        "type" to type, "number" to number, "asap" to (spec.date == null), "date" to (spec.date ?: now),
        "price" to priceJson(spec), "notes" to spec.notes,
        "account" to spec.accountName?.let { obj("id" to UUID.nameUUIDFromBytes(it.toByteArray()), "name" to it, "number" to it.take(3).uppercase()) },
        "service" to obj("id" to UUID.nameUUIDFromBytes(spec.serviceName.toByteArray()), "name" to spec.serviceName, "type" to "PASSENGER"),
        "passengers" to arr(passenger), "stops" to arr(stops), "numberOfPassengers" to spec.passengers,
        "numberOfRegularBags" to 0, "numberOfLargeBags" to 0, "specialInstructions" to arr(),
        "journey" to obj(
            "destinationUnknown" to (spec.dropOff == null), "waitAndReturn" to false, "lineJob" to spec.lineJob,
            "settings" to obj("editAsDirectedTime" to false, "maxAsDirectedMinutes" to 0),
        ),
        "settings" to obj(
            "seen" to obj("timeoutSeconds" to 30, "required" to false),
            "acceptance" to obj(
                "type" to "FULL_JOB_DETAILS", "timeoutSeconds" to 60, "timeoutAction" to "DECLINE",
                "displayPickupAddress" to true, "displayPassengers" to true,
            ),
            "cancellation" to obj("allowed" to true, "cancelAfter" to "AT_PICKUP_DATE", "cancelAfterMin" to 5),
            "decline" to obj("allowed" to true, "allowedAfterOnWay" to false),
            "passengers" to obj("allowAdd" to true, "displayPhoneNumber" to true, "mustBeFromAccountList" to false),
            "stops" to obj(
                "allowAdd" to true, "allowSelect" to true, "allowCheckEta" to false, "checkEtaPeriodMinutes" to 5,
                "allowStopAndWait" to true, "displayShortCaption" to true,
                "allowEditPickupWaitingTime" to true, "allowEditDropWaitingTime" to true,
            ),
            "displayJobDateForAsap" to false, "displayOnWayTimerForAsap" to true, "addJobPhotos" to true,
            "finishAllowances" to arr(),
        ),
        "extBooking" to obj("taxicard" to spec.taxicard),
    )
}

internal fun DispatchState.vehicleJson(vehicleId: UUID?) = vehicles[vehicleId]?.let {
    obj("regNumber" to it.regNumber, "model" to it.model, "services" to it.services, "licenses" to arr())
}

internal fun rankJson(rank: DispatchState.Rank, driver: Driver) = obj(
    "id" to rank.id, "name" to rank.name, "driversCount" to rank.queues.flatMap { it.drivers }.distinct().size,
    "insideRankArea" to (driver.location?.let {
        distanceMeters(it.num("latitude")!!, it.num("longitude")!!, rank.place.lat, rank.place.lng) <= rank.radiusMeters
    } ?: false),
    "serviceQueues" to arr(rank.queues.map { q ->
        obj("id" to q.id, "serviceName" to q.serviceName, "position" to q.drivers.indexOf(driver.id).let { if (it < 0) null else it + 1 })
    }),
)

internal fun DispatchState.driverRank(driver: Driver): DispatchState.Rank? =
    ranks.firstOrNull { r -> r.queues.any { driver.id in it.drivers } }

internal fun DispatchState.driverJson(driver: Driver) = obj(
    "id" to driver.id, "name" to driver.name,
    "executionHistory" to arr(obj("status" to driver.status, "date" to driver.statusDate)),
    "callsign" to driver.callsign, "vehicle" to vehicleJson(driver.vehicleId), "settings" to driverSettings(driver),
    "profile" to obj("mobilePhone" to driver.phone, "licenses" to arr()),
)

internal fun driverSettings(driver: Driver): JsonObject = obj(
    "statuses" to listOf("OFFLINE", "ONLINE", "RANK", "ON_BREAK", "GOING_HOME", "DOING_JOB"),
    "enableLineJobs" to true, "enableFutureJobs" to true, "enableBids" to true, "enableCustomReason" to true,
    "showRankZones" to true, "enableJoinRanks" to true, "enableLeaveRanks" to true, "voiceRequestEnabled" to true,
    "enableSendMessages" to true, "enableHeatZones" to true, "enableHeatZonesMap" to true, "heatZonesCount" to 20,
    "enableNoShowIssues" to true, "enableSwitchBetweenJobs" to true, "enableEmergencyButton" to true,
    "enableCirclingStatus" to false, "enablePobAfterOnWay" to false, "enableCallController" to true,
    "enablePayments" to true, "displayJobFinishDialog" to true, "allowLogoutWithActiveJobs" to false,
    "enableAtPickupIfFaraway" to true, "relateToAreaSettings" to obj(
        "radiusAtPickUp" to 100.0, "radiusAtIntermediate" to 100.0, "radiusAtDropOff" to 100.0, "radiusDropIn5" to 2000.0,
        "atPickUpCountdown" to -1, "pobCountdown" to -1, "atIntermediateCountdown" to -1, "atDropOffCountdown" to -1,
        "dropIn5Countdown" to -1, "minIntervalBetweenSameEvents" to 30_000L,
    ),
    "radiusFarawayFromPickUp" to 100.0, "enableShowStatements" to true, "enableNews" to true,
    "enableClientChatHistory" to true, "byodDriver" to false, "taximeterConnectionTimeout" to 30, "taximeterMandatory" to false,
).apply { driver.settings.entrySet().forEach { (k, v) -> add(k, v) } }

internal fun DispatchState.commonSettings(driver: Driver): JsonObject = obj(
    "controllerNumber" to controllerPhone, "voiceRequestToPassengerTimeout" to 60, "distanceUnit" to "mi",
    "currency" to obj("code" to currencyCode, "formatText" to currencyFormat), "driverSettings" to driverSettings(driver),
    "schedulers" to obj(
        "instructionsPollingRateSeconds" to 15, "bidsPollingRateSeconds" to 60, "ranksPollingRateSeconds" to 15,
        "heatZonesPollingRateSeconds" to 60, "locationPollingRateSeconds" to 15, "taximeterPollingRateSeconds" to 120,
        "updateAppPollingRateSeconds" to 60, "hardwareMeterPollingRateSeconds" to 5,
    ),
    "declineReasons" to arr(reason("Too far"), reason("Vehicle unsuitable")),
    "cancellationReasons" to arr(reason("Passenger not found"), reason("Passenger cancelled")),
    "controllerChatTemplates" to arr(chatTemplates.map { obj("id" to UUID.nameUUIDFromBytes(it.toByteArray()), "text" to it, "type" to "CONTROLLER") }),
    "clientChatTemplates" to arr(chatTemplates.map { obj("id" to UUID.nameUUIDFromBytes(("p$it").toByteArray()), "text" to it, "type" to "PASSENGER") }),
    "gpsMinDistance" to 10, "gpsMinTime" to 5,
    "passengerPositionSettings" to obj("distanceThreshold" to 50, "outdatedThreshold" to 120, "updateInterval" to 30),
    "sumupEnabled" to true, "chatMessagesLifetimeDays" to 7, "validateVehicleOnAllocation" to false,
    "preferences" to driver.preferences, "posSettings" to obj("attempts" to 3, "period" to 10), "showEmptyTime" to true,
    "taxicardButtonDisplayPeriod" to 300, "meterPriceRequestStatuses" to meterPriceRequestStatuses,
    "creditCardSettings" to cardSettings(),
)

private fun reason(text: String) = obj("id" to UUID.nameUUIDFromBytes(text.toByteArray()), "name" to text, "text" to text, "type" to "DECLINE")

internal fun chatJson(m: DispatchState.ChatMessage) = obj(
    "id" to m.id, "date" to m.date, "sender" to m.sender, "text" to m.text, "incoming" to m.incoming, "read" to m.read,
    "type" to m.type, "ownerId" to (m.actorId ?: m.driverId), "passengerName" to m.passengerName,
    "driverId" to m.driverId,
)

internal fun newsJson(n: DispatchState.News, driverId: UUID) = obj(
    "id" to n.id, "date" to n.date, "title" to n.title, "body" to n.body, "readRequired" to n.readRequired,
    "wasRead" to (driverId in n.readBy),
)
