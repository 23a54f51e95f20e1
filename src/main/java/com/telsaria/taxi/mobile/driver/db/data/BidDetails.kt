/*
 * Carries one bid's job data: passenger and bag counts, timing, stops, instructions, vehicle,
 * distances, and client and driver prices with captions. Two computed properties wrap those prices
 * in PriceByStatus, building a new one on each read and always using the ALLOCATED status.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus

import java.util.Date
import java.util.UUID

data class BidDetails(
    val id: UUID,
    val numberOfPassengers: Int?,
    val numberOfRegularBags: Int?,
    val numberOfLargeBags: Int?,
    val number: String,
    val asap: Boolean,
    val date: Date,
    val serviceName: String?,
    val vehicle: Vehicle?,
    val pickupDistance: Double?,
    val journeyDistance: Double?,
    @PersonalData val accountName: String?,
    val stops: List<Stop>,
    val specialInstructions: List<SpecialInstruction>,
    val clientPrice: String?,
    val clientPrices: List<PriceByPayment>?,
    val clientPriceCaption: String?,
    val driverPrice: String?,
    val driverPriceCaption: String?,
    val paymentTypes: List<PaymentType>,
    val waitAndReturn: Boolean,
) {
    /**
     * Null when clientPrice is null; otherwise pairs it with the per-payment price list and its
     * caption.
     */
    val clientPriceByStatus: PriceByStatus?
        get() = clientPrice?.let { PriceByStatus(
            it,
            clientPrices,
            JobStatus.ALLOCATED,
            clientPriceCaption
        ) }

    /**
     * Unlike the client price, this passes no per-payment list.
     */
    val driverPriceByStatus: PriceByStatus?
    get() = driverPrice?.let { PriceByStatus(
        it,
        null,
        JobStatus.ALLOCATED,
        driverPriceCaption
    ) }
}
