package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus

import kotlinx.parcelize.Parcelize

/**
 * Prices of a job at any stage of the job took place.
 */
@Parcelize
class PriceByStatus(
    var price: String,
    //if prices are not null and not empty, job is split payment
    var prices: List<PriceByPayment>?,
    val status: JobStatus,
    val caption: String?
): Parcelable {
    /**
     * A null list and an empty list both count as a single payment, so the plain price field is
     * the one to show.
     */
    fun isSplitPayment() = !prices.isNullOrEmpty()
}
