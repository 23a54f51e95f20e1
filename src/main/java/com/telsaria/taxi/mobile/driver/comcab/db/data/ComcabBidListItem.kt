/*
 * Extends the shared bid list entry with an integer priority and passes every other constructor
 * argument unchanged to BidListItem.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data

import com.telsaria.taxi.mobile.driver.db.data.BidListItem
import java.util.Date
import java.util.UUID

/**
 * Only priority becomes a property here; the other parameters are plain constructor arguments
 * handed straight to the superclass.
 */
class ComcabBidListItem(
    id: UUID,
    asap: Boolean,
    date: Date,
    formattedPrice: String?,
    paymentTypes: List<String>,
    accountName: String?,
    serviceName: String?,
    pickupAddress: String,
    dropOffAddress: String?,
    pickupDistance: Double?,
    journeyDistance: Double?,
    waitAndReturn: Boolean,
    val priority: Int
) : BidListItem(
    id,
    asap,
    date,
    formattedPrice,
    paymentTypes,
    accountName,
    serviceName,
    pickupAddress,
    dropOffAddress,
    pickupDistance,
    journeyDistance,
    waitAndReturn
)
