/*
 * Lets the driver pick one price extra from the current job's templates, set its amount and append
 * it to the job's extras. On creation the templates are copied from the current job into a list,
 * which is emitted as list items. Selecting a template replaces the single held extra and re-emits
 * the list with the new check mark. changeAmount edits that held extra, and addExtra writes it to
 * the job, emitting Loading and then Success. Both the template list and the held extra live only
 * in this view model.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.PriceExtra
import com.telsaria.taxi.mobile.driver.db.data.PriceExtraTemplate
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import com.telsaria.taxi.mobile.driver.ui.job.edit.adapter.AddPriceExtraListItem
import java.math.BigDecimal
import java.util.UUID

class AddPriceExtrasViewModel : BaseViewModel() {

    private val extraTemplates = mutableListOf<PriceExtraTemplate>()

    private var extra: PriceExtra? = null

    init {
        launch {
            // With no current job, the template list stays empty and no state is emitted.
            val booking = getBookingRepository().getCurrentJob() ?: return@launch
            extraTemplates += booking.price!!.settings.extrasSettings.extraTemplates
            prepareDisplayedItems(extraTemplates)
        }
    }

    private fun prepareDisplayedItems(extraTemplates: List<PriceExtraTemplate>) {
        val displayedItems = extraTemplates.map {
            // Only the template whose id matches the held extra's templateId is checked, so at
            // most one item shows as selected.
            AddPriceExtraListItem(it, isChecked = extra?.templateId == it.id)
        }
        sendState(State.AvailableExtraTemplates(displayedItems.toMutableList()))
    }

    /**
     * Adds the selected extra to the current job.
     * Does nothing when no extra is selected or its amount equals zero.
     * */
    fun addExtra() {
        val extra = extra ?: return
        if (extra.amount == BigDecimal.ZERO) return
        launch {
            val job = getBookingRepository().getCurrentJob() ?: return@launch
            sendState(ScreenState.Loading)

            // The extra goes at the end of a new list, so earlier extras are kept and the
            // repository gets the whole set.
            val updatedExtras = job.extras.orEmpty() + extra
            getBookingRepository().updateJobPriceExtras(job.id, updatedExtras)
            sendState(ScreenState.Success(Unit))
        }
    }

    fun changeAmount(amount: BigDecimal) {
        val extra = this.extra ?: return
        // Only the held object changes here; nothing reaches the repository until addExtra runs.
        extra.amount = amount
        prepareDisplayedItems(extraTemplates)
    }

    fun extraTemplateSelected(extraTemplate: UUID) {
        // This is true only for a known id that differs from the current selection. Tapping the
        // selected template again, or passing an unknown id, keeps the current extra and its
        // amount.
        val newTemplateSelected = extraTemplates
            .firstOrNull { it.id == extraTemplate }
            ?.let { it.id != extra?.templateId } ?: false
        if (!newTemplateSelected) return

        val newExtra = extraTemplate
            .let { uuid ->
                extraTemplates.firstOrNull { it.id == uuid }?.let { selectedTemplate ->
                    PriceExtra(selectedTemplate)
                }
            }

        // Any amount entered for the previous template is discarded.
        this.extra = newExtra

        prepareDisplayedItems(extraTemplates)
    }


    sealed class State : ScreenState() {
        class AvailableExtraTemplates(val displayedItems: List<AddPriceExtraListItem>) : State()
    }
}
