// Stand-in for the dispatch back end: SumUp credentials and the SumUp payments of a job (SumupApi).
// Payments made on the SumUp reader reach the back end from SumUp; recordSumupPayment stands for that.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.math.BigDecimal
import java.util.Date
import java.util.UUID

internal fun sumupEndpoints(r: MutableMap<String, Handler>) {
    val token: Handler = {
        val d = driver
        obj("token" to obj("affiliateKey" to "dispatch-affiliate", "token" to "sumup-" + UUID.nameUUIDFromBytes(d.id.toString().toByteArray()),
            "expiredDate" to Date(System.currentTimeMillis() + 3_600_000)))
    }
    r.on("sumup/token", token)
    r.on("sumup/token/test", token)

    r.on("sumup/transactions") {
        val job = job()
        val count = body.num("count")?.toInt()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        obj("transactions" to state.eventsOf("sumup").filter { it.body.uuid("jobId") == job.id }.takeLast(count).map { it.body.o("transaction") })
    }
}

/** A SumUp card payment for the job, as SumUp reports it to the back end. */
fun DispatchState.recordSumupPayment(jobId: UUID, amount: BigDecimal) = synchronized(this) {
    val tx = obj("id" to UUID.randomUUID().toString(), "amount" to amount.toPlainString(), "timestamp" to Date().toInstant().toString(), "status" to "SUCCESSFUL")
    events += DispatchState.Event(jobs.getValue(jobId).driverId, "sumup", obj("jobId" to jobId, "transaction" to tx))
}
