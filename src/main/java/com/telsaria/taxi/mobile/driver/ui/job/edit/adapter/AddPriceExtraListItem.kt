/*
 * Holds one price extra template and whether its row is checked.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.adapter

import com.telsaria.taxi.mobile.driver.db.data.PriceExtraTemplate

data class AddPriceExtraListItem(val extraTemplate: PriceExtraTemplate, val isChecked: Boolean)
