// Stand-in for the dispatch back end: the in-memory state the server answers from, the seed that
// fills it from plain values, and the calls a start or a test uses for what the controller would do.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.util.Date
import java.util.TimeZone
import java.util.UUID

class Place(val caption: String, val lat: Double, val lng: Double, val shortCaption: String? = null, val type: String = "ADDRESS")

/** What a controller types in to create a job; the booking the app reads is built from it. */
class JobSpec(
    val pickup: Place,
    val dropOff: Place?,
    val via: List<Place> = emptyList(),
    val passengerName: String = "Passenger",
    val passengerPhone: String? = null,
    val price: BigDecimal? = null,
    val paymentType: String = "CASH",
    val date: Date? = null,
    val notes: String? = null,
    val serviceName: String = "Saloon",
    val accountName: String? = null,
    val passengers: Int = 1,
    val lineJob: Boolean = false,
    val taxicard: String? = null,
)

class DispatchState {
    class Driver(val id: UUID, var name: String, var callsign: String, var login: String, var password: String) {
        var phone: String? = null
        var vehicleId: UUID? = null
        var status = "OFFLINE"
        var statusDate = Date()
        var debt: BigDecimal = BigDecimal.ZERO
        var banned = false
        var location: JsonObject? = null
        var preferences: JsonObject? = null
        val settings = JsonObject()
        val cards = mutableListOf<JsonObject>()
    }

    class Vehicle(val id: UUID, val callsign: String, val regNumber: String, val model: String, val services: List<String>) {
        val qrCodeId: UUID = UUID.randomUUID()
        /** The last mileage a driver of the car reported, and when. */
        var mileage: Int? = null
        var mileageDate: Date? = null
    }

    class Device(val id: String) {
        val driverIds = mutableListOf<UUID>()
        var info: JsonObject? = null
    }

    class Session(val driverId: UUID, val deviceId: String?, val accessToken: String, val refreshToken: String) {
        var expired = false
        var limited = false
    }

    class Job(val id: UUID, val number: String, val doc: JsonObject) {
        var driverId: UUID? = null
        var offerId: UUID? = null
        var offeredTo: UUID? = null
        var declinedBy = mutableSetOf<UUID>()
        var finishedAt: Date? = null
        var fare: BigDecimal? = null
        val photos = mutableListOf<JsonObject>()
        val meter = mutableListOf<JsonObject>()
        val track = mutableListOf<Pair<Double, Double>>()
        val status: String get() = doc.a("executionHistory").objects().last().str("status")!!
        val type: String get() = doc.str("type")!!
    }

    class ChatMessage(
        val id: UUID, val driverId: UUID, val date: Date, val text: String, val incoming: Boolean,
        val type: String, val jobId: UUID?, val actorId: UUID?, val sender: String?, val passengerName: String? = null,
    ) {
        var received = false
        var read = false
    }

    class Queue(val id: UUID, val serviceName: String) { val drivers = mutableListOf<UUID>() }
    class Rank(val id: UUID, val name: String, val place: Place, val radiusMeters: Double, val queues: List<Queue>)
    class News(val id: UUID, val date: Date, val title: String, val body: String, val readRequired: Boolean) {
        val receivedBy = mutableSetOf<UUID>()
        val readBy = mutableSetOf<UUID>()
    }
    class Statement(val id: UUID, val driverId: UUID, val number: String, val period: Int, val start: Date, val finish: Date) {
        val documents = mutableMapOf<String, UUID>()
    }
    class Zone(val id: UUID, val name: String, val vertices: List<Place>)
    class Charger(val id: UUID, val name: String, val place: Place, val maxPower: Double, val connectors: Int)

    /** Every request the app made that the server recorded: emergencies, calls, issues ... */
    class Event(val driverId: UUID?, val kind: String, val body: JsonObject, val date: Date = Date())

    var timeZoneId: String = TimeZone.getDefault().id
    var controllerPhone: String? = "+441000000000"
    var currencyCode = "GBP"
    var currencyFormat = "£%s"
    var latestBuild: Long? = null
    var latestApk: ByteArray? = null
    var forceUpdate = false
    /** The newest build is offered for preloading only, not yet as an update. */
    var preloadOnly = false
    /** How far the server's clock runs ahead of this machine's, in ms. */
    var clockAheadMs = 0L
    /** The login step offered to a device no driver is registered on: LOGIN_PASSWORD or QUICK_ACTIVATION. */
    var unknownDeviceStep = "LOGIN_PASSWORD"
    var activationPassword = "activate"
    /** The job statuses at which the comcab app records the meter fare (or asks for it). */
    var meterPriceRequestStatuses = listOf("AT_DROP_OFF")
    /** Where each job's passenger is, as the passenger's phone reports it; a job missing here has its passenger at the pickup. */
    val passengerPositions = mutableMapOf<UUID, Place>()
    /** How the app sends a new card: PLAIN (the card itself, to this server) or CUSTOM (through a card gateway session). */
    var cardProvider = "PLAIN"
    /** Card gateway sessions by id: the driver who opened one, and the card the gateway's session update put in it. */
    val cardSessions = linkedMapOf<String, CardSession>()
    class CardSession(val driverId: UUID) { var card: JsonObject? = null }

    val drivers = linkedMapOf<UUID, Driver>()
    val vehicles = linkedMapOf<UUID, Vehicle>()
    val devices = linkedMapOf<String, Device>()
    val sessions = linkedMapOf<String, Session>()
    val jobs = linkedMapOf<UUID, Job>()
    val outbox = linkedMapOf<UUID, MutableList<JsonObject>>()
    val performed = mutableListOf<JsonObject>()
    val chat = mutableListOf<ChatMessage>()
    /** How many of the next controller chat requests (chat/controller/get) fail with a server error. */
    var controllerChatFailures = 0
    val chatTemplates = mutableListOf("On my way", "Arrived", "Stuck in traffic")
    val ranks = mutableListOf<Rank>()
    val news = mutableListOf<News>()
    val statements = mutableListOf<Statement>()
    val zones = mutableListOf<Zone>()
    val chargers = mutableListOf<Charger>()
    val addressBook = mutableListOf<Place>()
    val taxicards = mutableSetOf<String>()
    val events = mutableListOf<Event>()
    private var nextJobNumber = 1000

    fun addDriver(name: String, callsign: String, login: String, password: String, vehicle: Vehicle? = null): Driver =
        Driver(UUID.randomUUID(), name, callsign, login, password).also {
            it.vehicleId = vehicle?.id
            drivers[it.id] = it
        }

    fun addVehicle(callsign: String, regNumber: String, model: String, vararg services: String): Vehicle =
        Vehicle(UUID.randomUUID(), callsign, regNumber, model, services.toList()).also { vehicles[it.id] = it }

    fun addRank(name: String, place: Place, radiusMeters: Double, vararg services: String): Rank =
        Rank(UUID.randomUUID(), name, place, radiusMeters, services.map { Queue(UUID.randomUUID(), it) }).also { ranks += it }

    /** Registers a device (by its Android id) for the given drivers, as an operator does in the back office. */
    fun bindDevice(deviceId: String, vararg driverIds: UUID) = synchronized(this) {
        device(deviceId).driverIds.apply { clear(); addAll(driverIds) }
    }

    internal fun device(deviceId: String) = devices.getOrPut(deviceId) { Device(deviceId) }

    fun driverByLogin(login: String) = drivers.values.firstOrNull { it.login.equals(login, ignoreCase = true) }

    /** Drivers with a live session, as the controller's board shows them. */
    fun loggedInDrivers(): List<Driver> = synchronized(this) {
        sessions.values.filter { !it.expired }.mapNotNull { drivers[it.driverId] }.distinct()
    }

    /** Makes every session of the driver stale, so its next call gets 401 and must refresh. */
    fun expireSessions(driverId: UUID) = synchronized(this) {
        sessions.values.filter { it.driverId == driverId }.forEach { it.expired = true }
    }

    /** The driver's jobs in hand (allocated, not closed); prebooked ones wait in the scheduled list. */
    fun activeJobs(driverId: UUID): List<Job> =
        jobs.values.filter { it.driverId == driverId && it.type != "PREBOOKED" && it.status !in CLOSED }

    /** Creates a job and allocates it to the driver: the app gets BookingAllocated at its next poll. */
    fun allocateJob(driverId: UUID, spec: JobSpec): Job = synchronized(this) {
        newJob(spec, "IN_PROGRESS", "ALLOCATED").also { job ->
            job.driverId = driverId
            allocationInfo(job)
            queue(driverId, "BookingAllocated", obj("job" to job.doc, "offerId" to null))
        }
    }

    /** Offers a new job to the driver: BookingOffered carries a copy of the job under the offer's id. */
    fun offerJob(driverId: UUID, spec: JobSpec): Job = synchronized(this) {
        newJob(spec, "OFFER", "OFFERED").also { job ->
            job.offerId = UUID.randomUUID()
            job.offeredTo = driverId
            allocationInfo(job)
            queue(driverId, "BookingOffered", obj("job" to offerDoc(job)))
        }
    }

    /** A job nobody has yet: shown as a bid, or as an available scheduled job when it has a date. */
    fun publishJob(spec: JobSpec, type: String = if (spec.date != null) "PREBOOK" else "BID"): Job = synchronized(this) {
        newJob(spec, type, "RECEIVED")
    }

    fun cancelJob(jobId: UUID) = synchronized(this) { closeByController(jobId, "CANCELLED", "BookingCancelled") }

    fun unallocateJob(jobId: UUID) = synchronized(this) { closeByController(jobId, "UNALLOCATED", "BookingUnallocated") }

    /** The controller edits the job: the change is applied here and sent as BookingAmended. */
    fun amendJob(jobId: UUID, change: (JsonObject) -> Unit) = synchronized(this) {
        val job = jobs.getValue(jobId)
        change(job.doc)
        touch(job)
        job.driverId?.let { queue(it, "BookingAmended", obj("job" to job.doc)) }
    }

    /** The passenger's phone reports the passenger at [place]. */
    fun movePassenger(jobId: UUID, place: Place) = synchronized(this) { passengerPositions[jobId] = place }

    fun sendChatMessage(driverId: UUID, text: String, jobId: UUID? = null, sender: String = "Controller"): ChatMessage =
        synchronized(this) {
            ChatMessage(UUID.randomUUID(), driverId, Date(), text, true, "CONTROLLER", jobId, null, sender).also {
                chat += it
                queue(driverId, "NewControllerMessage", obj("jobId" to jobId, "messages" to arr(chatJson(it))))
            }
        }

    /** A message from the job's passenger, as the passenger app or SMS gateway would deliver it. */
    fun sendPassengerMessage(jobId: UUID, text: String): ChatMessage = synchronized(this) {
        val job = jobs.getValue(jobId)
        val passenger = job.doc.a("passengers").objects().first()
        ChatMessage(
            UUID.randomUUID(), job.driverId!!, Date(), text, true, "PASSENGER", jobId, passenger.uuid("id"), passenger.str("name"), passenger.str("name")
        ).also {
            chat += it
            queue(job.driverId!!, "NewBookingMessage", obj("jobId" to jobId, "messages" to arr(chatJson(it))))
        }
    }

    fun publishNews(title: String, body: String, readRequired: Boolean = false): News = synchronized(this) {
        News(UUID.randomUUID(), Date(), title, body, readRequired).also { n ->
            news += n
            loggedInDrivers().forEach { queue(it.id, "NewDriverNews", obj("news" to arr(newsJson(n, it.id)))) }
        }
    }

    fun sendRemoteCommand(driverId: UUID, type: String, details: String? = null): UUID = synchronized(this) {
        UUID.randomUUID().also { queue(driverId, "NewRemoteCommand", obj("commands" to arr(obj("id" to it, "type" to type, "details" to details)))) }
    }

    /** Changes one driver setting and sends the new settings as DriverSettingsUpdated. */
    fun updateDriverSetting(driverId: UUID, name: String, value: Any) = synchronized(this) {
        val driver = drivers.getValue(driverId)
        driver.settings.add(name, json(value))
        queue(driverId, "DriverSettingsUpdated", obj("settings" to commonSettings(driver)))
    }

    /** Gives the driver of an electric car the CHARGING status, besides the ones the driver has. */
    fun allowCharging(driverId: UUID) =
        updateDriverSetting(driverId, "statuses", driverSettings(drivers.getValue(driverId)).a("statuses").apply { add("CHARGING") })

    fun pendingInstructions(driverId: UUID): List<JsonObject> = synchronized(this) { outbox[driverId].orEmpty().toList() }

    fun performedOfType(type: String): List<JsonObject> = synchronized(this) { performed.filter { it.str("type") == type } }

    fun eventsOf(kind: String): List<Event> = synchronized(this) { events.filter { it.kind == kind } }

    internal fun queue(driverId: UUID, type: String, data: JsonObject) {
        outbox.getOrPut(driverId) { mutableListOf() } += obj("id" to UUID.randomUUID(), "type" to type, "date" to Date(), "data" to data.deepCopy())
    }

    private fun newJob(spec: JobSpec, type: String, status: String): Job {
        val id = UUID.randomUUID()
        val number = (nextJobNumber++).toString()
        return Job(id, number, bookingDoc(id, number, type, status, spec)).also { it.fare = spec.price; jobs[id] = it }
    }

    internal fun offerDoc(job: Job): JsonObject = job.doc.deepCopy().apply { addProperty("id", job.offerId.toString()) }

    internal fun allocationInfo(job: Job) {
        val driver = drivers[job.driverId ?: job.offeredTo] ?: return
        val loc = driver.location ?: return
        val pickup = job.doc.a("stops").objects().first().o("address")!!
        val meters = distanceMeters(loc.num("latitude")!!, loc.num("longitude")!!, pickup.num("latitude")!!, pickup.num("longitude")!!)
        job.doc.add("allocationInfo", obj("eta" to (meters / 500).toInt() + 1, "pickupDistance" to meters / 1000))
    }

    private fun closeByController(jobId: UUID, status: String, instruction: String) {
        val job = jobs.getValue(jobId)
        val driverId = job.driverId
        addStatus(job, status, Date())
        if (status == "UNALLOCATED") job.driverId = null
        if (driverId != null) {
            val driverStatus = if (activeJobs(driverId).isEmpty()) "ONLINE" else null
            driverStatus?.let { setDriverStatus(drivers.getValue(driverId), it, Date()) }
            queue(driverId, instruction, obj("jobId" to jobId, "number" to job.number, "driverStatus" to driverStatus))
        }
    }

    internal fun touch(job: Job) = job.doc.add("lastUpdateTime", json(Date()))

    internal fun addStatus(job: Job, status: String, date: Date) {
        job.doc.a("executionHistory").add(obj("status" to status, "date" to date))
        touch(job)
        if (status in CLOSED && status != "UNALLOCATED") job.finishedAt = date
    }

    internal fun setDriverStatus(driver: Driver, status: String, date: Date) {
        driver.status = status
        driver.statusDate = date
        if (status != "RANK") ranks.forEach { r -> r.queues.forEach { it.drivers.remove(driver.id) } }
    }

    fun formatAmount(amount: BigDecimal): String = currencyFormat.format(amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString())

    companion object {
        val CLOSED = setOf("FINISHED", "UNALLOCATED", "CANCELLED", "COA")

        /** A small fleet: three drivers, two vehicles, two ranks, an address book, a zone, chargers and news. */
        fun seeded(): DispatchState = DispatchState().apply {
            val saloon = addVehicle("V101", "AB12 CDE", "Toyota Prius", "Saloon", "Estate")
            val mpv = addVehicle("V202", "XY34 ZZZ", "Ford Galaxy", "MPV")
            addDriver("John Smith", "101", "john", "secret1", saloon).phone = "+447700900101"
            addDriver("Mary Jones", "202", "mary", "secret2", mpv).phone = "+447700900202"
            addDriver("Alan Brown", "303", "alan", "secret3").phone = "+447700900303"
            addressBook += listOf(
                Place("King's Cross Station, Euston Road, London N1 9AL", 51.5308, -0.1238, "King's Cross", "TRAIN"),
                Place("Heathrow Airport Terminal 5, London TW6 2GA", 51.4723, -0.4880, "Heathrow T5", "AIRPORT"),
                Place("10 Downing Street, London SW1A 2AA", 51.5034, -0.1276, "Downing St"),
                Place("British Museum, Great Russell Street, London WC1B 3DG", 51.5194, -0.1270, "British Museum"),
                Place("Tower of London, London EC3N 4AB", 51.5081, -0.0759, "Tower of London"),
                Place("Paddington Station, Praed Street, London W2 1HB", 51.5154, -0.1755, "Paddington", "TRAIN"),
            )
            addRank("King's Cross Rank", addressBook[0], 300.0, "Saloon", "MPV")
            addRank("Paddington Rank", addressBook[5], 300.0, "Saloon")
            zones += Zone(UUID.randomUUID(), "Central", listOf(Place("", 51.53, -0.16), Place("", 51.53, -0.07), Place("", 51.50, -0.07), Place("", 51.50, -0.16)))
            chargers += Charger(UUID.randomUUID(), "Euston Charge Hub", Place("Euston Road, London NW1 2RT", 51.5275, -0.1337), 50.0, 4)
            chargers += Charger(UUID.randomUUID(), "Victoria Rapid", Place("Buckingham Palace Road, London SW1W 9SR", 51.4952, -0.1441), 150.0, 2)
            taxicards += "1234567890123456"
            news += News(UUID.randomUUID(), Date(), "Welcome", "Welcome to the fleet.", false)
            drivers.values.forEach { d ->
                val now = System.currentTimeMillis()
                for (i in 1..2) {
                    val start = Date(now - i * 30L * 86_400_000L)
                    statements += Statement(UUID.randomUUID(), d.id, "ST-${d.callsign}-$i", i, start, Date(start.time + 29L * 86_400_000L))
                }
            }
        }
    }
}
