// Stand-in for the dispatch back end: SumUp credentials and the SumUp payments of a job (SumupApi).
// It stands for SumUp's own service too, where SumUp's SDK books the payments its card reader takes (the SDK
// stand-in posts them to -Dsumup.api.url, which AppTest points at sumupServiceUrl): the back end finds a job's
// payments there by the job id that starts their foreign transaction id.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

internal fun sumupEndpoints(r: MutableMap<String, Handler>) {
    val token: Handler = {
        val d = driver
        obj("token" to obj("affiliateKey" to "dispatch-affiliate", "token" to sumupToken(d.id),
            "expiredDate" to Date(System.currentTimeMillis() + 3_600_000)))
    }
    r.on("sumup/token", token)
    r.on("sumup/token/test", token)

    r.on("sumup/transactions") {
        val job = job()
        val count = body.num("count")?.toInt()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        obj("transactions" to state.eventsOf("sumup").filter { it.body.uuid("jobId") == job.id }.takeLast(count).map { it.body.o("transaction") })
    }

    r.on("sumup-service/transactions") {
        val d = state.drivers.values.firstOrNull { sumupToken(it.id) == body.str("token") } ?: throw HttpError(401, "Invalid access token")
        val jobId = UUID.fromString(body.str("foreignTransactionId")!!.substringBefore('_'))
        obj("transactionCode" to state.recordSumupPayment(d.id, jobId, BigDecimal(body.str("amount"))).str("id"))
    }
}

/** The SumUp access token that the back end hands the driver. */
private fun sumupToken(driverId: UUID) = "sumup-" + UUID.nameUUIDFromBytes(driverId.toString().toByteArray())

/** A SumUp card payment for the job, as SumUp keeps it for the back end. */
private fun DispatchState.recordSumupPayment(driverId: UUID, jobId: UUID, amount: BigDecimal): JsonObject = synchronized(this) {
    val tx = obj("id" to UUID.randomUUID().toString(), "amount" to amount.toPlainString(), "timestamp" to Date().toInstant().toString(), "status" to "SUCCESSFUL")
    events += DispatchState.Event(driverId, "sumup", obj("jobId" to jobId, "transaction" to tx))
    tx
}
