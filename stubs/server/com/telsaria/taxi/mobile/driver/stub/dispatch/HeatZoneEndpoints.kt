// Stand-in for the dispatch back end: pre-book heat zones with counts taken from the state (PrebooksHeatZonesApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.util.Date

internal fun heatZoneEndpoints(r: MutableMap<String, Handler>) {
    r.on("zones") {
        driver
        obj("zones" to state.zones.map { z ->
            val jobs = state.jobs.values.filter { it.driverId == null && it.type in setOf("PREBOOK", "BID") && inside(z, pickup(it)) }
            obj(
                "id" to z.id, "name" to z.name, "prebooksCount" to jobs.count { it.type == "PREBOOK" }, "bidsCount" to jobs.count { it.type == "BID" },
                "driversCount" to state.loggedInDrivers().count { d -> d.location?.let { inside(z, it.num("latitude")!! to it.num("longitude")!!) } == true },
                "center" to latLng(z.vertices.sumOf { it.lat } / z.vertices.size, z.vertices.sumOf { it.lng } / z.vertices.size),
            )
        })
    }

    r.on("zones/vertices") {
        driver
        val ids = body.a("zones").objects().mapNotNull { it.uuid("zoneId") }.toSet()
        obj("vertices" to state.zones.filter { it.id in ids }.map { z ->
            obj(
                "zoneId" to z.id, "lastUpdateTime" to Date(), "vertices" to z.vertices.map { latLng(it.lat, it.lng) },
                "points" to state.jobs.values.filter { it.driverId == null && it.type in setOf("PREBOOK", "BID") && inside(z, pickup(it)) }.map {
                    val p = pickup(it)
                    obj("caption" to it.doc.a("stops").objects().first().o("address")!!.str("shortCaption"), "date" to it.doc.date("date"),
                        "type" to if (it.type == "BID") "BID" else "PREBOOK", "location" to latLng(p.first, p.second))
                },
            )
        })
    }
}

internal fun latLng(lat: Double, lng: Double) = obj("latitude" to lat, "longitude" to lng)

private fun pickup(job: DispatchState.Job) = job.doc.a("stops").objects().first().o("address")!!.let { it.num("latitude")!! to it.num("longitude")!! }

/** Ray casting point-in-polygon test. */
private fun inside(zone: DispatchState.Zone, p: Pair<Double, Double>): Boolean {
    var result = false
    val v = zone.vertices
    for (i in v.indices) {
        val a = v[i]
        val b = v[(i + v.size - 1) % v.size]
        if ((a.lng > p.second) != (b.lng > p.second) && p.first < (b.lat - a.lat) * (p.second - a.lng) / (b.lng - a.lng) + a.lat) result = !result
    }
    return result
}
