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
        val vehicle = state.vehicles[driver.vehicleId] ?: throw HttpError(400, "No vehicle")
        // the range the app's mileage dialog lets the driver type
        val mileage = body.num("mileage")?.takeIf { it in 0.0..10000.0 } ?: throw HttpError(400, "Mileage is missing or out of range")
        vehicle.mileage = mileage.toInt()
        vehicle.mileageDate = body.date("date") ?: java.util.Date()
        ok()
    }
}
