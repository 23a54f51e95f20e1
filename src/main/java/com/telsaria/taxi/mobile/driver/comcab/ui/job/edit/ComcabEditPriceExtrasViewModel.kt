/*
 * Builds the editable extras list, leaving out every extra whose code is METERED_EXTRA. It emits
 * Empty when nothing remains, or DisplayedExtrasState with the mapped items otherwise.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.edit

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.PriceExtra
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.ExtrasListItem
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditPriceExtrasViewModel

class ComcabEditPriceExtrasViewModel : EditPriceExtrasViewModel() {
    override fun preparedDisplayedItems(extras: List<PriceExtra>) {
        val displayedExtras = extras.filterNot { it.code == "METERED_EXTRA" }
            .map {
                ExtrasListItem(
                    it.id,
                    it.name,
                    it.amount,
                    it.settings?.allowEdit ?: false,
                    it.settings?.allowRemove ?: false
                )
            }.toMutableList()

        if (displayedExtras.isEmpty()) {
            sendState(ScreenState.Empty)
        } else {
            sendState(EditPriceExtrasViewModel.State.DisplayedExtrasState(displayedExtras))
        }
    }
}
