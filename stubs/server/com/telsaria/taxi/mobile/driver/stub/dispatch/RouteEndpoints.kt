// Stand-in for the dispatch back end: routes (RouteApi), as encoded polylines through the given points.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import kotlin.math.roundToLong

internal fun routeEndpoints(r: MutableMap<String, Handler>) {
    r.on("route") {
        driver
        obj("polyline" to encodePolyline(body.a("points").objects().map { it.num("latitude")!! to it.num("longitude")!! }))
    }

    r.on("route/history") {
        val job = state.jobs[body.uuid("jobId")]?.takeIf { it.driverId == driver.id } ?: throw HttpError(404, "Job not found")
        val points = job.track.ifEmpty { job.doc.a("stops").objects().map { it.o("address")!!.let { a -> a.num("latitude")!! to a.num("longitude")!! } } }
        obj("polyline" to encodePolyline(points))
    }
}

/** The encoded polyline algorithm format that the maps utilities decode. */
internal fun encodePolyline(points: List<Pair<Double, Double>>): String = buildString {
    var lastLat = 0L
    var lastLng = 0L
    for ((lat, lng) in points) {
        val la = (lat * 1e5).roundToLong()
        val ln = (lng * 1e5).roundToLong()
        for (delta in listOf(la - lastLat, ln - lastLng)) {
            var v = if (delta < 0) (delta shl 1).inv() else delta shl 1
            while (v >= 0x20) {
                append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
                v = v shr 5
            }
            append((v + 63).toInt().toChar())
        }
        lastLat = la
        lastLng = ln
    }
}
