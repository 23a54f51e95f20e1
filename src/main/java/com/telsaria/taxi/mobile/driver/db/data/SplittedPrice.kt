/*
 * Pairs a payment code with a BigDecimal price; Gson maps the code to the JSON key
 * paymentTypeCode.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import kotlinx.parcelize.Parcelize

@Parcelize
data class SplittedPrice(
    @SerializedName("paymentTypeCode")
    val paymentCode: String,
    val price: BigDecimal
) : Parcelable
