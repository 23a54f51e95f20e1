// Stand-in for the dispatch back end: open jobs drivers bid for (BidsApi). The first bid wins the job.
package com.telsaria.taxi.mobile.driver.stub.dispatch

internal fun bidEndpoints(r: MutableMap<String, Handler>) {
    r.on("bids") {
        val d = driver
        obj("bids" to openBids(d).map { job ->
            val stops = job.doc.a("stops").objects().map { it.o("address")!! }
            scheduledJson(job).let { s ->
                obj(
                    "id" to job.id, "asap" to job.doc.bool("asap"), "date" to s.get("date"), "formattedPrice" to s.get("formattedPrice"),
                    "paymentTypes" to s.get("paymentTypes"), "accountName" to s.get("accountName"), "serviceName" to s.get("serviceName"),
                    "pickupAddress" to stops.first().str("caption"), "dropOffAddress" to stops.drop(1).lastOrNull()?.str("caption"),
                    "pickupDistance" to pickupKm(d, job), "journeyDistance" to journeyKm(job), "waitAndReturn" to s.get("waitAndReturn"),
                    "priority" to 0,
                )
            }
        })
    }

    r.on("bids/count") { obj("bidsCount" to openBids(driver).size) }

    r.on("bids/item") {
        val d = driver
        val job = openBids(d).firstOrNull { it.id == body.uuid("jobId") } ?: throw HttpError(404, "Bid is no longer available")
        val s = scheduledJson(job)
        val price = job.doc.o("price")
        val shown = s.str("formattedPrice")
        obj("bid" to obj(
            "id" to job.id, "numberOfPassengers" to s.get("numberOfPassengers"), "numberOfRegularBags" to s.get("numberOfRegularBags"),
            "numberOfLargeBags" to s.get("numberOfLargeBags"), "number" to job.number, "asap" to job.doc.bool("asap"), "date" to s.get("date"),
            "serviceName" to s.get("serviceName"), "vehicle" to s.get("vehicle"), "pickupDistance" to pickupKm(d, job), "journeyDistance" to journeyKm(job),
            "accountName" to s.get("accountName"), "stops" to s.get("stops"), "specialInstructions" to s.get("specialInstructions"),
            "clientPrice" to shown, "clientPriceCaption" to "Fare", "driverPrice" to shown, "driverPriceCaption" to "Fare",
            "paymentTypes" to (price?.a("paymentTypes") ?: arr()), "waitAndReturn" to s.get("waitAndReturn"),
        ))
    }

    r.on("bids/place") {
        val d = driver
        val job = openBids(d).firstOrNull { it.id == body.uuid("jobId") } ?: return@on obj("success" to false)
        job.driverId = d.id
        job.doc.addProperty("type", "IN_PROGRESS")
        state.addStatus(job, "ALLOCATED", body.date("date") ?: java.util.Date())
        state.allocationInfo(job)
        state.queue(d.id, "BookingAllocated", obj("job" to job.doc, "offerId" to null))
        obj("success" to true)
    }
}

private fun Call.openBids(d: DispatchState.Driver) =
    state.jobs.values.filter { it.type == "BID" && it.driverId == null && d.id !in it.declinedBy }

private fun pickupKm(d: DispatchState.Driver, job: DispatchState.Job): Double? {
    val loc = d.location ?: return null
    val a = job.doc.a("stops").objects().first().o("address")!!
    return distanceMeters(loc.num("latitude")!!, loc.num("longitude")!!, a.num("latitude")!!, a.num("longitude")!!) / 1000
}

private fun journeyKm(job: DispatchState.Job) =
    trackKm(job.doc.a("stops").objects().map { it.o("address")!!.let { a -> a.num("latitude")!! to a.num("longitude")!! } })
