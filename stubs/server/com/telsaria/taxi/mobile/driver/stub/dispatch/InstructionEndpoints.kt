// Stand-in for the dispatch back end: instruction exchange (InstructionApi). Server instructions wait
// in the driver's outbox until the app reports them handled; client instructions change the state.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState.Driver
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState.Job
import java.math.BigDecimal
import java.util.Date

internal fun instructionEndpoints(r: MutableMap<String, Handler>) {
    r.on("instructions/get") { obj("instructions" to state.outbox[driver.id].orEmpty()) }

    r.on("instructions/handled") {
        val ids = body.a("instructions").objects().mapNotNull { it.str("id") }.toSet()
        state.outbox[driver.id]?.removeAll { it.str("id") in ids }
        ok()
    }

    r.on("instructions/perform") {
        val d = driver
        obj("result" to body.a("instructions").objects().map { obj("id" to it.str("id"), "status" to state.perform(d, it)) })
    }
}

/** Applies one client instruction; an instruction seen before (a resend) is answered OK again. */
internal fun DispatchState.perform(driver: Driver, instruction: JsonObject): String {
    val id = instruction.str("id")
    if (performed.any { it.str("id") == id }) return "OK"
    val data = instruction.o("data") ?: JsonObject()
    val date = instruction.date("date") ?: Date()
    val applied = when (instruction.str("type")) {
        "DriverStatusUpdated" -> data.o("status")?.str("status")?.let { setDriverStatus(driver, it, date) } != null
        "BookingStatusUpdated" -> driverJob(driver, data)?.let { bookingStatus(driver, it, data, date) } ?: false
        "BookingOfferUpdated" -> offerAnswer(driver, data)
        "DriverMissedAllocation" -> driverJob(driver, data)?.let { job ->
            if (job.driverId == driver.id) declined(driver, job, date) else job.also { it.offeredTo = null; it.declinedBy += driver.id }
        } != null
        "DriverUpdatedStop" -> driverJob(driver, data)?.let { job ->
            job.doc.a("stops").objects().firstOrNull { it.str("id") == data.str("stopId") }
                ?.a("actions")?.add(obj("date" to date, "type" to data.str("type")))?.also { touch(job) }
        } != null
        "DriverUpdatedBooking" -> data.o("job")?.let { client -> jobs[client.uuid("id")]?.takeIf { it.driverId == driver.id }?.let { mergeBooking(it, client) } } != null
        "DriverAddedNote" -> driverJob(driver, data)?.let { it.doc.addProperty("notes", data.str("notes")); touch(it) } != null
        "DriverReadChat", "DriverReceivedChat" -> chat.firstOrNull { it.id.toString() == data.str("id") && it.driverId == driver.id }?.let {
            it.received = true
            if (instruction.str("type") == "DriverReadChat") it.read = true
            // the app does not mark chat instructions handled: the receipt takes them out of the outbox
            outbox[driver.id]?.removeAll { i -> i.o("data")?.a("messages")?.objects()?.any { m -> m.str("id") == data.str("id") } == true }
        } != null
        "DriverReadNews", "DriverReceivedNews" -> news.firstOrNull { it.id.toString() == data.str("id") }?.let {
            it.receivedBy += driver.id
            if (instruction.str("type") == "DriverReadNews") it.readBy += driver.id
        } != null
        "DriverLocationUpdated" -> data.a("locations").objects().maxByOrNull { it.date("date") ?: date }?.let { loc ->
            driver.location = loc
            activeJobs(driver.id).forEach { it.track += loc.num("latitude")!! to loc.num("longitude")!! }
        } != null
        "RemoteCommandPerformed", "SavePriceAndDistance" -> {
            if (instruction.str("type") == "SavePriceAndDistance") driverJob(driver, data)?.meter?.add(data)
            events += DispatchState.Event(driver.id, instruction.str("type")!!, data)
            true
        }
        else -> false
    }
    performed += instruction.deepCopy().apply { addProperty("driverId", driver.id.toString()) }
    return if (applied) "OK" else "FAILED"
}

/** The driver's open job by id, or the job offered to the driver under that offer id. */
private fun DispatchState.driverJob(driver: Driver, data: JsonObject): Job? {
    val id = data.uuid("jobId")
    return jobs[id]?.takeIf { it.driverId == driver.id && it.status !in DispatchState.CLOSED }
        ?: jobs.values.firstOrNull { it.offerId == id && it.offeredTo == driver.id }
}

private val BEFORE_WORK = setOf("ALLOCATED", "RECEIVED", "SEEN", "OFFERED", "TAKEN")

private fun DispatchState.bookingStatus(driver: Driver, job: Job, data: JsonObject, date: Date): Boolean {
    val status = data.o("status")?.str("status") ?: return false
    if (job.driverId != driver.id) return true
    if (status == "UNALLOCATED") return declined(driver, job, date).let { true }
    addStatus(job, status, data.o("status")?.date("date") ?: date)
    data.str("reason")?.let { events += DispatchState.Event(driver.id, "reason", data) }
    val next = data.str("driverStatus") ?: when {
        status !in DispatchState.CLOSED && status !in BEFORE_WORK -> "DOING_JOB"
        status in DispatchState.CLOSED && activeJobs(driver.id).isEmpty() -> "ONLINE"
        else -> null
    }
    next?.let { setDriverStatus(driver, it, date) }
    return true
}

/** The driver gave the job back (declined, missed, not seen): it returns to the controller's pool. */
private fun DispatchState.declined(driver: Driver, job: Job, date: Date) {
    addStatus(job, "UNALLOCATED", date)
    job.driverId = null
    job.declinedBy += driver.id
    if (activeJobs(driver.id).isEmpty() && driver.status == "DOING_JOB") setDriverStatus(driver, "ONLINE", date)
}

private fun DispatchState.offerAnswer(driver: Driver, data: JsonObject): Boolean {
    val job = jobs.values.firstOrNull { it.offerId == data.uuid("jobId") && it.offeredTo == driver.id && it.driverId == null } ?: return false
    job.offeredTo = null
    if (data.bool("accepted")) {
        job.driverId = driver.id
        job.doc.addProperty("type", "IN_PROGRESS")
        addStatus(job, "ALLOCATED", Date())
        queue(driver.id, "BookingAllocated", obj("job" to job.doc, "offerId" to job.offerId))
    } else {
        job.declinedBy += driver.id
        addStatus(job, "RECEIVED", Date())
    }
    return true
}

/**
 * The driver edited the booking (stops, passengers, price extras, payment, notes). Fields the app
 * does not send back (settings, actions, captions of payment types) are kept from the stored copy;
 * the recomputed booking goes back as DriverChangesApplied.
 */
internal fun DispatchState.mergeBooking(job: Job, client: JsonObject) {
    val doc = job.doc
    client.a("stops").takeIf { client.has("stops") }?.let { stops ->
        val old = doc.a("stops").objects().associateBy { it.str("id") }
        doc.add("stops", arr(stops.objects().sortedBy { it.num("order") }.mapIndexed { i, s ->
            (old[s.str("id")]?.deepCopy() ?: stopJson(Place("", 0.0, 0.0), i, s.str("type")!!)).apply {
                val contact = o("contact") ?: obj("settings" to obj("allowRemove" to false))
                s.entrySet().forEach { (k, v) -> add(k, v) }
                s.o("contact")?.let { c -> add("contact", contact.deepCopy().apply { c.entrySet().forEach { (k, v) -> add(k, v) } }) }
                addProperty("order", i)
                addProperty("executionOrder", i)
            }
        }))
    }
    client.a("passengers").takeIf { client.has("passengers") }?.let { list ->
        val old = doc.a("passengers").objects().associateBy { it.str("id") }
        doc.add("passengers", arr(list.objects().map { p ->
            (old[p.str("id")]?.deepCopy() ?: obj("position" to 100, "settings" to obj("allowRemove" to true))).apply {
                p.entrySet().forEach { (k, v) -> add(k, v) }
            }
        }))
    }
    val accountSettings = doc.o("account")?.get("settings")
    listOf("notes", "account", "service").filter { client.has(it) }.forEach { doc.add(it, client.get(it)) }
    accountSettings?.let { doc.o("account")?.add("settings", it) }
    client.o("journey")?.get("actualAsDirectedMinutes")?.let { doc.o("journey")?.add("actualAsDirectedMinutes", it) }
    client.o("extBooking")?.let { ext -> ext.entrySet().forEach { (k, v) -> doc.o("extBooking")?.add(k, v) } }
    val priceUpdated = client.o("price")?.let { mergePrice(job, it) } ?: false
    touch(job)
    queue(job.driverId!!, "DriverChangesApplied", obj("job" to doc, "priceUpdated" to priceUpdated))
}

private fun DispatchState.mergePrice(job: Job, client: JsonObject): Boolean {
    val price = job.doc.o("price") ?: return false
    val before = price.toString()
    val templates = (price.a("paymentTypes").objects() + price.o("settings")!!.a("availablePaymentTypes").objects()).associateBy { it.str("code") }
    if (client.has("paymentTypes")) {
        price.add("paymentTypes", arr(client.a("paymentTypes").objects().map { p ->
            (templates[p.str("code")]?.deepCopy() ?: paymentTypeJson(p.str("code")!!, BigDecimal.ZERO)).apply { p.entrySet().forEach { (k, v) -> add(k, v) } }
        }))
    }
    if (client.has("extras")) {
        price.add("extras", arr(client.a("extras").objects().map { e ->
            e.deepCopy().apply { if (!has("settings")) add("settings", obj("allowEdit" to true, "allowRemove" to true)) }
        }))
    }
    if (client.has("totalPriceSplit")) price.add("totalPriceSplit", client.get("totalPriceSplit"))
    val total = (job.fare ?: BigDecimal.ZERO) + price.a("extras").objects().sumOf { it.get("amount")?.asBigDecimal ?: BigDecimal.ZERO }
    setTotal(price, total)
    return price.toString() != before
}

internal fun DispatchState.setTotal(price: JsonObject, total: BigDecimal) {
    price.addProperty("totalPrice", total)
    listOf("clientPrice", "driverPrice").forEach { key -> price.a(key).objects().forEach { it.addProperty("price", formatAmount(total)) } }
    val types: JsonArray = price.a("paymentTypes")
    if (types.size() == 1) types.objects()[0].addProperty("amount", total)
}
