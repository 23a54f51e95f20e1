/*
 * Holds a finished job's prices as the server formats them and wraps each price string in a
 * PriceByStatus marked FINISHED.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.io.Serializable

/**
 * Final prices of a past job as the server formats them.
 */
open class JobHistoryPrice(
    val clientPrice: String?,
    val clientPrices: List<PriceByPayment>?,
    val clientPriceCaption: String?,
    val driverPrice: String?,
    val driverPriceCaption: String?,
    override val paymentTypes: List<PaymentType>,
    override val extras: List<PriceExtra>
) : IPrice, Serializable {

    /**
     * Null when there is no client price; the per-payment breakdown in clientPrices travels with
     * it.
     */
    val clientPriceAmount: PriceByStatus?
        get() = clientPrice?.let { PriceByStatus(it, clientPrices, JobStatus.FINISHED, clientPriceCaption) }

    /**
     * The driver price has no per-payment breakdown, so null is passed in its place.
     */
    val driverPriceAmount: PriceByStatus?
        get() = driverPrice?.let { PriceByStatus(it, null, JobStatus.FINISHED, driverPriceCaption) }
}
