// Stand-in for the dispatch back end: the driver's past jobs (JobHistoryApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import java.util.Date

internal fun historyEndpoints(r: MutableMap<String, Handler>) {
    r.on("history/list") {
        val d = driver
        val from = body.date("periodStart") ?: Date(0)
        val to = body.date("periodEnd") ?: Date()
        val wanted = when (body.str("filter")) {
            "DONE" -> setOf("FINISHED")
            "COA" -> setOf("COA")
            else -> setOf("FINISHED", "COA", "CANCELLED")
        }
        val jobs = state.jobs.values
            .filter { it.driverId == d.id && it.status in wanted && it.finishedAt?.let { f -> !f.before(from) && !f.after(to) } == true }
            .sortedByDescending { it.finishedAt }
        val skip = body.num("skip")?.toInt() ?: 0
        val limit = body.num("limit")?.toInt()?.takeIf { it > 0 } ?: jobs.size
        obj("jobs" to jobs.drop(skip).take(limit).map { job ->
            val stops = job.doc.a("stops").objects().map { it.o("address")!! }
            obj(
                "id" to job.id, "number" to job.number, "date" to job.doc.date("date"), "status" to job.status,
                "service" to job.doc.o("service")?.str("name"), "accountName" to job.doc.o("account")?.str("name"),
                "pickupAddress" to stops.first().str("caption"), "dropOffAddress" to stops.drop(1).lastOrNull()?.str("caption"),
                "formattedPrice" to job.doc.o("price")?.a("clientPrice")?.objects()?.firstOrNull()?.str("price"),
                "waitAndReturn" to job.doc.o("journey")!!.bool("waitAndReturn"),
            )
        })
    }

    r.on("history/item") {
        val job = state.jobs[body.uuid("jobId")]?.takeIf { it.driverId == driver.id } ?: throw HttpError(404, "Job not found")
        val doc = job.doc
        val price = doc.o("price")
        val shown = price?.a("clientPrice")?.objects()?.firstOrNull()?.str("price")
        obj("job" to JsonObject().apply {
            listOf("id", "number", "date", "executionHistory", "stops", "passengers", "specialInstructions", "vehicle", "account", "service",
                "numberOfPassengers", "numberOfRegularBags", "numberOfLargeBags").forEach { k -> doc.get(k)?.let { add(k, it) } }
            addProperty("status", job.status)
            addProperty("waitAndReturn", doc.o("journey")!!.bool("waitAndReturn"))
            doc.o("journey")?.get("asDirectedMinutes")?.let { add("asDirectedMinutes", it) }
            doc.o("extBooking")?.get("taxicard")?.let { add("taxicard", it) }
            add("price", obj(
                "clientPrice" to shown, "driverPrice" to shown, "clientPriceAmount" to price?.get("totalPrice"),
                "driverPriceAmount" to price?.get("totalPrice"), "paymentTypes" to (price?.a("paymentTypes") ?: arr()),
                "extras" to (price?.a("extras") ?: arr()),
            ))
        })
    }
}
