// Stand-in for the dispatch back end: driver state, job load/finish, meter and passenger endpoints (StateApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.math.BigDecimal
import java.util.Date

internal fun stateEndpoints(r: MutableMap<String, Handler>) {
    r.on("state/driver/sync") {
        val d = driver
        val jobs = state.activeJobs(d.id)
        val wanted = body.o("status")?.str("status")
        when {
            jobs.any { it.status !in setOf("ALLOCATED", "RECEIVED", "SEEN", "OFFERED", "TAKEN") } -> state.setDriverStatus(d, "DOING_JOB", Date())
            wanted != null && d.status == "OFFLINE" -> state.setDriverStatus(d, wanted, Date())
        }
        val offers = state.jobs.values.filter { it.offeredTo == d.id && it.driverId == null }.map { state.offerDoc(it) }
        obj(
            "status" to obj("status" to d.status, "date" to d.statusDate), "jobs" to jobs.map { it.doc } + offers,
            "settings" to state.commonSettings(d), "rank" to state.driverRank(d)?.let { rankJson(it, d) },
            "driver" to state.driverJson(d),
        )
    }

    r.on("state/debtor/sync") {
        debtor
        obj("settings" to obj("currency" to obj("code" to state.currencyCode, "formatText" to state.currencyFormat), "creditCardSettings" to state.cardSettings()))
    }

    r.on("state/job/load") { obj("job" to job().doc) }

    r.on("state/taximeter") {
        val job = job()
        val start = job.doc.a("executionHistory").objects().firstOrNull { it.str("status") == "POB" }?.date("date")
        obj(
            "journeyTime" to (start?.let { (Date().time - it.time) / 60_000 } ?: 0), "distance" to trackKm(job.track),
            "totalPrice" to (job.doc.o("price")?.get("totalPrice")?.asBigDecimal ?: BigDecimal.ZERO),
        )
    }

    r.on("state/passengerLocation") {
        val job = job()
        val pickup = job.doc.a("stops").objects().first().o("address")!!
        val at = state.passengerPositions[job.id] ?: Place("", pickup.num("latitude")!!, pickup.num("longitude")!!)
        obj("jobId" to job.id, "date" to Date(), "coordinates" to obj("latitude" to at.lat, "longitude" to at.lng))
    }

    r.on("state/validatePhone") {
        driver
        val digits = body.str("phoneNumber").orEmpty().filter { it.isDigit() || it == '+' }
        val phone = when {
            digits.startsWith("+") -> digits
            digits.startsWith("0") -> "+44" + digits.drop(1)
            else -> "+$digits"
        }
        if (!Regex("\\+\\d{8,15}").matches(phone)) throw HttpError(400, "Invalid phone number")
        obj("phoneNumber" to phone)
    }

    r.on("state/job/checkEta") {
        val job = job()
        obj("eta" to job.doc.a("stops").objects().first().o("address")?.o("arrivalInfo")?.date("eta"))
    }

    r.on("state/meterPrice") {
        val job = job()
        val amount = body.get("amount").asBigDecimal
        val price = job.doc.o("price") ?: state.priceJson(JobSpec(Place("", 0.0, 0.0), null, price = amount))!!.also { job.doc.add("price", it) }
        job.fare = amount
        price.addProperty("hardwareMeterPrice", amount)
        val total = amount + price.a("extras").objects().sumOf { it.get("amount")?.asBigDecimal ?: BigDecimal.ZERO }
        state.setTotal(price, total)
        state.touch(job)
        obj("totalPrice" to total, "totalPriceSplit" to price.get("totalPriceSplit"))
    }

    r.on("state/job/finish") {
        val d = driver
        val job = job()
        val price = job.doc.o("price")
        body.o("customFinishFlowPaymentType")?.str("code")?.let { code ->
            price?.add("paymentTypes", arr(state.paymentTypeJson(code, price.get("totalPrice").asBigDecimal)))
        }
        body.o("transactionDetails")?.let { job.meter += it; price?.addProperty("posPaid", true) }
        state.addStatus(job, "FINISHED", Date())
        state.setDriverStatus(d, body.str("driverStatus") ?: if (state.activeJobs(d.id).isEmpty()) "ONLINE" else "DOING_JOB", Date())
        val total = price?.get("totalPrice")?.asBigDecimal ?: BigDecimal.ZERO
        val types = price?.a("paymentTypes")?.objects().orEmpty()
        val stops = job.doc.a("stops").objects().map { it.o("address")!!.str("caption") }
        obj(
            "number" to job.number,
            "price" to obj(
                "clientPrice" to state.formatAmount(total), "paymentTypes" to types,
                "clientPrices" to types.takeIf { it.size > 1 }?.map { obj("price" to state.formatAmount(it.get("amount").asBigDecimal), "paymentTypeCode" to it.str("code")) },
            ),
            "receipt" to (listOf("RECEIPT (%s)") + listOf(
                "Job ${job.number}", "Driver ${d.callsign} ${d.name}", "From ${stops.first()}", "To ${stops.last()}",
                "Total ${state.formatAmount(total)}", Date().toString(),
            ).map { it.replace("%", "%%") }).joinToString("\n"),
        )
    }
}

internal fun trackKm(track: List<Pair<Double, Double>>) =
    track.zipWithNext { a, b -> distanceMeters(a.first, a.second, b.first, b.second) }.sum() / 1000

internal fun DispatchState.cardSettings() = obj("creditCardProviderType" to cardProvider, "cvcMandatoryType" to "ALL_CARDS")
