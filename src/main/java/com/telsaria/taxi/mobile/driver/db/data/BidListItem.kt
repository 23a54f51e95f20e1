/*
 * Holds the data for one bid row: timing (the asap flag or a date), price, payment types,
 * addresses, distances and the wait-and-return flag, all keyed by a UUID through UuidEntity.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import java.util.Date
import java.util.UUID

/**
 * Bid list item shown in Bid list.
 */
open class BidListItem(
        override var id: UUID,
        val asap: Boolean,
        var date: Date,
        val formattedPrice: String?,
        val paymentTypes: List<String>,
        @PersonalData val accountName: String?,
        val serviceName: String?,
        @PersonalData val pickupAddress: String,
        @PersonalData val dropOffAddress: String?,
        val pickupDistance: Double?,
        val journeyDistance: Double?,
        val waitAndReturn: Boolean
) : UuidEntity() {

    /**
     * Open, so a subclass can supply a different drop-off label; by default it returns the raw
     * address, which may be null.
     */
    open fun getDropOffCaption() = dropOffAddress
    /**
     * Defaults to the pickup address, which is never null.
     */
    open fun getPickupCaption() = pickupAddress
}
