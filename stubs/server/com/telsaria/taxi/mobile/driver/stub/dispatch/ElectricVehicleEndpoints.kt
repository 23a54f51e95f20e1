// Stand-in for the dispatch back end: charging points and mileage reports (ElectricVehicleApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

internal fun electricVehicleEndpoints(r: MutableMap<String, Handler>) {
    r.on("electricVehicle/chargers") {
        driver
        obj("chargers" to state.chargers.map {
            obj("id" to it.id, "name" to it.name, "address" to it.place.caption, "coordinates" to latLng(it.place.lat, it.place.lng),
                "maxPower" to it.maxPower, "connectorsCount" to it.connectors)
        }, "deleted" to arr())
    }

    r.on("electricVehicle/mileage") {
        val d = driver
        if ((body.num("mileage") ?: -1.0) < 0) throw HttpError(400, "Mileage is missing")
        state.events += DispatchState.Event(d.id, "mileage", body)
        ok()
    }
}
