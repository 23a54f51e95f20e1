// Stand-in for the dispatch back end: taxi ranks and their service queues (RankApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.util.Date

internal fun rankEndpoints(r: MutableMap<String, Handler>) {
    r.on("ranks") {
        val d = located()
        val loc = d.location
        obj("ranks" to state.ranks.sortedBy { rk -> loc?.let { distanceMeters(it.num("latitude")!!, it.num("longitude")!!, rk.place.lat, rk.place.lng) } ?: 0.0 }
            .map { rankJson(it, d) })
    }

    r.on("ranks/details") {
        val d = located()
        val rank = state.ranks.firstOrNull { it.id == body.uuid("rankId") } ?: throw HttpError(404, "Rank not found")
        obj("rank" to rankJson(rank, d))
    }

    r.on("ranks/join") {
        val d = driver
        val ids = body.a("queues").map { it.asString }.toSet()
        val rank = state.ranks.firstOrNull { rk -> rk.queues.any { it.id.toString() in ids } } ?: throw HttpError(404, "Queue not found")
        if (!rankJson(rank, d).bool("insideRankArea")) throw HttpError(400, "You are outside ${rank.name}")
        state.ranks.filter { it !== rank }.forEach { o -> o.queues.forEach { it.drivers.remove(d.id) } }
        rank.queues.filter { it.id.toString() in ids && d.id !in it.drivers }.forEach { it.drivers += d.id }
        state.setDriverStatus(d, "RANK", body.date("date") ?: Date())
        obj("rank" to rankJson(rank, d), "description" to "Joined ${rank.name}")
    }

    r.on("ranks/leave") {
        val d = driver
        val ids = body.a("queues").map { it.asString }.toSet()
        val rank = state.ranks.firstOrNull { rk -> rk.queues.any { it.id.toString() in ids } } ?: throw HttpError(404, "Queue not found")
        rank.queues.filter { it.id.toString() in ids }.forEach { it.drivers.remove(d.id) }
        if (state.driverRank(d) == null && d.status == "RANK") state.setDriverStatus(d, "ONLINE", body.date("date") ?: Date())
        obj("rank" to rankJson(rank, d), "description" to "Left ${rank.name}")
    }
}

/** The driver, with the location the request carries taken as the driver's latest. */
private fun Call.located(): DispatchState.Driver = driver.also { d ->
    body.o("location")?.let { d.location = obj("latitude" to it.num("latitude"), "longitude" to it.num("longitude"), "date" to Date()) }
}
