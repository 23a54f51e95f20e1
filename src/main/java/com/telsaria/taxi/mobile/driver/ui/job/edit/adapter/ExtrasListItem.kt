/*
 * Holds one price extra's row data, plus whether editing and removal are allowed.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import java.math.BigDecimal
import java.util.UUID

data class ExtrasListItem(
    val id: UUID,
    val name: String,
    val amount: BigDecimal,
    val allowEdit: Boolean,
    val allowRemove: Boolean
)
