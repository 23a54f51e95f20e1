// Stand-in for the dispatch back end: address search, reverse lookup and details (AddressSearchApi),
// answered from the state's address book.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject

internal fun addressEndpoints(r: MutableMap<String, Handler>) {
    r.on("address/search") {
        driver
        obj("addresses" to state.searchAddresses(body.str("searchString"), body.o("location")).map(::addressJson))
    }

    r.on("address/lookup") {
        driver
        val loc = body.o("location") ?: throw HttpError(400, "Location is missing")
        obj("address" to addressJson(state.lookup(loc.num("latitude")!!, loc.num("longitude")!!)))
    }

    r.on("address/details") {
        driver
        val caption = body.str("caption").orEmpty()
        val place = state.addressBook.firstOrNull { it.caption.equals(caption, true) } ?: throw HttpError(404, "Address not found")
        obj("address" to addressJson(place).apply { addProperty("notes", body.str("notes")) })
    }
}

/** Places whose caption holds every word searched for, or else the places nearest the location. */
internal fun DispatchState.searchAddresses(text: String?, location: JsonObject?): List<Place> {
    val words = text.orEmpty().lowercase().split(' ', ',').filter { it.isNotBlank() }
    if (words.isNotEmpty()) return addressBook.filter { p -> words.all { p.caption.lowercase().contains(it) } }
    location ?: return addressBook
    return addressBook.sortedBy { distanceMeters(it.lat, it.lng, location.num("latitude")!!, location.num("longitude")!!) }.take(5)
}

/** The known place within 150 m, else the bare coordinates as the caption. */
internal fun DispatchState.lookup(lat: Double, lng: Double): Place =
    addressBook.minByOrNull { distanceMeters(it.lat, it.lng, lat, lng) }?.takeIf { distanceMeters(it.lat, it.lng, lat, lng) < 150 }
        ?: Place("%.5f, %.5f".format(java.util.Locale.ROOT, lat, lng), lat, lng)
