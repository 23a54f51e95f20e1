/*
 * Callbacks for price extra rows, keyed by the extra's UUID.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import java.math.BigDecimal
import java.util.UUID

interface ExtrasChangedListener {
    fun amountChanged(extrasId: UUID, amount: BigDecimal)

    fun onClick(extrasId: UUID)
}
