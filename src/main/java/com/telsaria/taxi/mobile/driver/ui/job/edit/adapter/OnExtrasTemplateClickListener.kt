/*
 * Callbacks a template list raises when a template is clicked or an amount changes.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import java.math.BigDecimal
import java.util.UUID

interface OnExtrasTemplateClickListener {
    fun onClick(templateId: UUID)

    fun onAmountChanged(amount: BigDecimal)
}
