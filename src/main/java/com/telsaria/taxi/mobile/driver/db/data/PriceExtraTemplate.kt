/*
 * Describes a reusable extra charge; PriceExtra copies its name, code and amount, and amountFixed
 * decides the copy's edit setting.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity

import java.math.BigDecimal
import java.util.UUID

import kotlinx.parcelize.Parcelize

@Parcelize
class PriceExtraTemplate(override var id: UUID,
                         val name: String,
                         val code: String,
                         val amount: BigDecimal? = null,
                         var amountFixed: Boolean = false
) : UuidEntity(), Parcelable
