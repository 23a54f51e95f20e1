// Stand-in for the dispatch back end: the comcab flavour's extra APIs: allocation preferences
// (ComcabStateApi) and Taxicard jobs (TaxicardApi), checked against the state's registered Taxicards.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

internal fun comcabEndpoints(r: MutableMap<String, Handler>) {
    r.on("state/savePreferences") {
        driver.preferences = body.o("preferences") ?: throw HttpError(400, "Preferences are missing")
        ok()
    }

    // A known card is accepted with an empty answer; the app reads any data as "not accepted".
    r.on("taxicard/validate/number") {
        driver
        if (taxicard() !in state.taxicards) throw HttpError(400, "Unknown Taxicard")
        null
    }

    r.on("taxicard/validate/address") {
        driver
        if (taxicard() !in state.taxicards) return@on obj("trips" to arr(), "message" to "Unknown Taxicard")
        val (pickup, dropoff) = addresses("pickup", "dropoff")
        val single = fare(pickup, dropoff)
        obj(
            "pickup" to pickup, "dropoff" to dropoff, "totalPrice" to state.formatAmount(single),
            "trips" to arr(obj("type" to "SINGLE", "price" to state.formatAmount(single)), obj("type" to "DOUBLE", "price" to state.formatAmount(single * BigDecimal(2)))),
        )
    }

    r.on("taxicard/search/address") {
        driver
        if (taxicard() !in state.taxicards) throw HttpError(400, "Unknown Taxicard")
        obj("addresses" to state.searchAddresses(body.str("searchString"), body.o("location")).map(::addressJson))
    }

    r.on("taxicard/create") {
        val d = driver
        val card = taxicard()
        if (card !in state.taxicards) return@on obj("success" to false)
        val (pickup, dropoff) = addresses("pickup", "dropOff")
        val job = state.allocateJob(d.id, JobSpec(place(pickup), place(dropoff), passengerName = "Taxicard $card", price = fare(pickup, dropoff), taxicard = card))
        state.addStatus(job, "POB", java.util.Date())
        state.setDriverStatus(d, "DOING_JOB", java.util.Date())
        obj("success" to true)
    }

    r.on("taxicard/switch") {
        val card = taxicard()
        if (card !in state.taxicards) return@on obj("success" to false)
        val job = job("bookingId")
        val pickup = body.o("pickup") ?: throw HttpError(400, "Pickup is missing")
        val dropoff = body.o("dropoff") ?: body.o("dropOff") ?: throw HttpError(400, "Drop-off is missing")
        job.doc.add("stops", arr(listOf(pickup, dropoff).mapIndexed { i, s ->
            stopJson(place(s.o("address")!!), i, if (i == 0) "PICK_UP" else "DROP_OFF").apply { s.str("id")?.let { addProperty("id", it) } }
        }))
        job.doc.o("extBooking")?.addProperty("taxicard", card)
        job.doc.o("journey")?.addProperty("destinationUnknown", false)
        state.touch(job)
        obj("success" to true)
    }
}

private fun Call.taxicard() = listOf("taxicardNumber", "taxicard", "number").firstNotNullOfOrNull { body.str(it) }.orEmpty()

private fun Call.addresses(first: String, second: String): Pair<JsonObject, JsonObject> {
    val objects = body.entrySet().filter { it.value.isJsonObject }.map { it.value.asJsonObject }
    val a = body.o(first) ?: body.o(first + "Address") ?: objects.getOrNull(0) ?: throw HttpError(400, "Pickup is missing")
    val b = body.o(second) ?: body.o(second + "Address") ?: objects.getOrNull(1) ?: throw HttpError(400, "Drop-off is missing")
    return a to b
}

private fun place(a: JsonObject) = Place(a.str("caption").orEmpty(), a.num("latitude") ?: 0.0, a.num("longitude") ?: 0.0, a.str("shortCaption"), a.str("type") ?: "ADDRESS")

/** Taxicard tariff: £2.60 flag fall plus £1.80 a kilometre, straight line. */
private fun fare(a: JsonObject, b: JsonObject): BigDecimal {
    val km = distanceMeters(a.num("latitude") ?: 0.0, a.num("longitude") ?: 0.0, b.num("latitude") ?: 0.0, b.num("longitude") ?: 0.0) / 1000
    return BigDecimal("2.60").add(BigDecimal(km * 1.8)).setScale(2, RoundingMode.HALF_UP)
}
