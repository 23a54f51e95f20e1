// Stand-in for the dispatch back end: scheduled (pre-booked) jobs a driver can take or give back (ScheduledJobsApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import java.util.Date
import kotlin.math.atan2

internal fun scheduledJobEndpoints(r: MutableMap<String, Handler>) {
    r.on("scheduled/available/load") {
        val d = driver
        val jobs = scheduled(body) { it.type == "PREBOOK" && it.driverId == null && d.id !in it.declinedBy }
        val skip = body.num("skip")?.toInt() ?: 0
        val limit = body.num("limit")?.toInt()?.takeIf { it > 0 } ?: jobs.size
        obj("skip" to (skip + limit).takeIf { it < jobs.size }, "jobs" to jobs.drop(skip).take(limit).map { scheduledJson(it) })
    }

    r.on("scheduled/available/count") {
        val d = driver
        obj("count" to scheduled(body) { it.type == "PREBOOK" && it.driverId == null && d.id !in it.declinedBy }.size)
    }

    r.on("scheduled/load") {
        val d = driver
        obj("jobs" to scheduled(body) { it.type == "PREBOOKED" && it.driverId == d.id }.map { scheduledJson(it) })
    }

    r.on("scheduled/assign") {
        val d = driver
        val job = state.jobs[body.uuid("jobId")]?.takeIf { it.type == "PREBOOK" && it.driverId == null } ?: return@on obj("success" to false)
        job.driverId = d.id
        job.doc.addProperty("type", "PREBOOKED")
        state.touch(job)
        obj("success" to true)
    }

    r.on("scheduled/cancel") {
        val job = state.jobs[body.uuid("jobId")]?.takeIf { it.type == "PREBOOKED" && it.driverId == driver.id } ?: return@on obj("success" to false)
        job.driverId = null
        job.doc.addProperty("type", "PREBOOK")
        state.touch(job)
        obj("success" to true)
    }
}

/** Jobs matching the filter whose date is in the asked period (hours ahead, or start/end) and pickup area. */
private fun Call.scheduled(filter: JsonObject, pick: (DispatchState.Job) -> Boolean): List<DispatchState.Job> {
    val from = filter.date("periodStart") ?: Date()
    val to = filter.date("periodEnd") ?: filter.num("timePeriod")?.let { Date(System.currentTimeMillis() + (it * 3_600_000).toLong()) }
    val areas = filter.a("pickupAreas").map { it.asString }.toSet()
    return state.jobs.values.filter { job ->
        val date = job.doc.date("date")!!
        pick(job) && !date.before(from) && (to == null || !date.after(to)) && (areas.isEmpty() || pickupArea(job) in areas)
    }.sortedBy { it.doc.date("date") }
}

/** Compass area of the pickup around central London ("C" within 3 km). */
internal fun pickupArea(job: DispatchState.Job): String {
    val a = job.doc.a("stops").objects().first().o("address")!!
    val lat = a.num("latitude")!!
    val lng = a.num("longitude")!!
    if (distanceMeters(lat, lng, 51.5074, -0.1278) < 3000) return "C"
    val deg = Math.toDegrees(atan2((lng + 0.1278) * 0.62, lat - 51.5074))
    return listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")[((deg + 360 + 22.5) % 360 / 45).toInt()]
}

internal fun scheduledJson(job: DispatchState.Job): JsonObject {
    val doc = job.doc
    return obj(
        "id" to job.id, "number" to job.number, "date" to doc.date("date"), "type" to doc.str("type"),
        "numberOfPassengers" to doc.get("numberOfPassengers"), "numberOfRegularBags" to doc.get("numberOfRegularBags"),
        "numberOfLargeBags" to doc.get("numberOfLargeBags"), "accountName" to doc.o("account")?.str("name"),
        "serviceName" to doc.o("service")?.str("name"), "formattedPrice" to doc.o("price")?.a("clientPrice")?.objects()?.firstOrNull()?.str("price"),
        "paymentTypes" to doc.o("price")?.a("paymentTypes")?.objects().orEmpty().map { it.str("name") }, "vehicle" to doc.get("vehicle"),
        "stops" to doc.a("stops"), "specialInstructions" to doc.a("specialInstructions"), "waitAndReturn" to doc.o("journey")!!.bool("waitAndReturn"),
    )
}
