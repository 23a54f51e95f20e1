/*
 * Parcelable price, kept as text, for one payment code, which JSON names paymentTypeCode.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class PriceByPayment(
        val price: String,
        @SerializedName("paymentTypeCode")
        var paymentCode: String
) : Parcelable
