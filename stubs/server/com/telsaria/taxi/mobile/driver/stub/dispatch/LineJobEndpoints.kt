// Stand-in for the dispatch back end: line jobs (street pick-ups the driver starts) (LineJobApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.math.BigDecimal
import java.util.Date
import java.util.UUID

internal fun lineJobEndpoints(r: MutableMap<String, Handler>) {
    r.on("lineJob/services") {
        val d = driver
        obj("services" to services(d).map { obj("id" to serviceId(it), "name" to it, "imageType" to it.uppercase(), "numberOfPassengers" to 4) })
    }

    r.on("lineJob/create") {
        val d = driver
        val service = services(d).firstOrNull { serviceId(it) == body.uuid("serviceId") } ?: return@on obj("success" to false)
        val loc = body.o("location") ?: d.location ?: throw HttpError(400, "Location is missing")
        val pickup = state.lookup(loc.num("latitude")!!, loc.num("longitude")!!)
        // the fare comes from the meter: the job is booked at a zero price, as the app expects a price on every job
        val job = state.allocateJob(d.id, JobSpec(pickup, null, passengerName = "Street pick-up", price = BigDecimal.ZERO, serviceName = service, lineJob = true))
        // a driver with the car's meter (not BYOD) runs the job on that meter
        if (driverSettings(d).get("byodDriver")?.asBoolean != true) job.doc.o("price")!!.addProperty("taximeterMode", "HARDWARE")
        state.addStatus(job, "POB", body.date("date") ?: Date())
        // the app gets the street hail under way, with the passenger on board, not as an allocation to accept
        state.outbox[d.id]?.last()?.o("data")?.add("job", job.doc.deepCopy())
        state.setDriverStatus(d, "DOING_JOB", Date())
        obj("success" to true)
    }
}

private fun Call.services(d: DispatchState.Driver) = state.vehicles[d.vehicleId]?.services.orEmpty()

private fun serviceId(name: String): UUID = UUID.nameUUIDFromBytes(name.toByteArray())
