/*
 * Holds one extra charge on a job's price. It is built directly or copied from a
 * PriceExtraTemplate through the secondary constructor. A copy keeps the template's id in
 * templateId and carries Settings that say whether the amount may be edited and whether the extra
 * may be removed.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable

import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude

import java.math.BigDecimal
import java.util.UUID

import kotlinx.parcelize.Parcelize

@Parcelize
class PriceExtra(override var id: UUID,
                 val name: String,
                 val code: String,
                 var amount: BigDecimal = BigDecimal.ZERO,
                 val templateId: UUID?,
                 @JsonExclude val settings: Settings?) : UuidEntity(), Parcelable {

    /**
     * Gets a new id from UuidEntity.generateId and turns a null template amount into zero;
     * allowEdit follows amountFixed through isFalse, and allowRemove is always true.
     */
    constructor(template: PriceExtraTemplate) : this(UuidEntity.generateId(),
                                                     template.name,
                                                     template.code,
                                                     template.amount ?: BigDecimal.ZERO,
                                                     template.id,
                                                     Settings(template.amountFixed.isFalse(), true))

    @Parcelize
    open class Settings(val allowEdit: Boolean, val allowRemove: Boolean) : Parcelable
}
