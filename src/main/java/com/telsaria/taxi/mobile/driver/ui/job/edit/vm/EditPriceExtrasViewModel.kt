/*
 * Keeps an in-memory copy of the current job's price extras, lets the user change amounts or
 * remove entries, and sends the edited list back. Every change rebuilds the shown items through
 * preparedDisplayedItems, which sends either Empty or a DisplayedExtrasState. The list is filled
 * once in init. amountChanged and removeExtra edit it in place and do nothing for an unknown id.
 * updateExtras reads the current job again to get its id before saving.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.PriceExtra
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.ExtrasListItem
import java.math.BigDecimal
import java.util.UUID

open class EditPriceExtrasViewModel : BaseViewModel() {

    private val extras = mutableListOf<PriceExtra>()

    init {
        sendState(ScreenState.Loading)
        launch {
            val job = bookingRepository.getCurrentJob() ?: return@launch
            job.extras?.let { extras.addAll(it) }
            preparedDisplayedItems(extras)
        }
    }

    fun amountChanged(extraId: UUID, amount: BigDecimal) {
        val extra = extras.find { it.id == extraId } ?: return
        extra.amount = amount

        preparedDisplayedItems(extras)
    }

    /**
     * Open so that subclasses can change how the items are built or sent.
     */
    open fun preparedDisplayedItems(extras: List<PriceExtra>) {
        val extrasListItems = extras.map { extra ->
            ExtrasListItem(
                extra.id, extra.name, extra.amount,
                extra.settings?.allowEdit ?: false,
                extra.settings?.allowRemove ?: false
            )
        }

        val extrasToShow = extrasListItems.toMutableList()
        // With no extras left, for example after removing the last one, Empty is sent instead of
        // an empty list state.
        if (extrasToShow.isEmpty()) sendState(ScreenState.Empty)
        else sendState(State.DisplayedExtrasState(extrasToShow))
    }

    fun removeExtra(extraId: UUID) {
        val extra = extras.find { it.id == extraId } ?: return
        extras.remove(extra)

        preparedDisplayedItems(extras)
    }

    fun updateExtras() {
        launch {
            val job = bookingRepository.getCurrentJob() ?: return@launch

            sendState(ScreenState.Loading)
            // Extras with a zero amount are not sent
            bookingRepository.updateJobPriceExtras(job.id, extras.filter { it.amount != BigDecimal.ZERO }
                .toMutableList())
            sendState(ScreenState.Success(Unit))
        }
    }

    sealed class State : ScreenState() {
        class DisplayedExtrasState(val extras: MutableList<ExtrasListItem>) : State()
    }
}
