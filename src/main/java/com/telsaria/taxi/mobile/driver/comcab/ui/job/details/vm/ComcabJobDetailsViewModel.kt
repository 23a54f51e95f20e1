/*
 * Decides whether the extra-action button on the job details screen is enabled for a booking, and
 * routes a press of it to the add, edit or choose-action flow. Both methods judge extras the same
 * way: any extra other than the METERED_EXTRA code whose settings allow removal or editing counts
 * as editable, so the two checks must stay in step.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.details.vm

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.JobDetailsViewModel

class ComcabJobDetailsViewModel : JobDetailsViewModel() {

    override fun extraActionButtonAvailability(booking: Booking) {
        val price = booking.price
        if(price == null) {
            _extraActionButtonState.postValue(ExtraActionButtonState.ButtonState(false))
            return
        }

        val extrasSettings = price.settings.extrasSettings
        val extraTemplates = extrasSettings.extraTemplates
        // An extra with null settings counts as not editable, and metered extras are ignored
        // whatever their settings.
        val tariffExtras = price.extras.filter { it.code != "METERED_EXTRA" }.any {
            it.settings?.let { priceExtraSettings ->
                priceExtraSettings.allowRemove || priceExtraSettings.allowEdit
            } ?: false
        }
        // Enabled only once the booking is past new, seen or offered, and then only if adding is
        // allowed with at least one template, or some extra is editable; e.g. allowAdd true, no
        // templates and no editable extras gives false.
        _extraActionButtonState.postValue(ExtraActionButtonState.ButtonState(
            !booking.status.isNewOrSeenOrOffered()
                    && (extrasSettings.allowAdd && extraTemplates.isNotEmpty() || tariffExtras)
        ))
    }

    override fun priceExtrasAction() {
        launch {
            bookingRepository.getCurrentJob()?.run {
                price?.run {
                    val extrasSettings = this.settings.extrasSettings
                    val tariffExtras = extras.filter { it.code != "METERED_EXTRA" }.any {
                        it.settings?.let { priceExtraSettings ->
                            priceExtraSettings.allowRemove || priceExtraSettings.allowEdit
                        } ?: false
                    }
                    // Adding plus editable extras lets the driver choose; adding alone opens the
                    // add dialog; editing alone opens the edit dialog; with neither, or with no
                    // current job or price, nothing happens. Templates are not checked here.
                    if (extrasSettings.allowAdd) {
                        if (tariffExtras) {
                            sendState(ExtrasState.ChooseActionForExtrasState)
                        } else {
                            toAddExtraDialog()
                        }
                    } else if(tariffExtras) {
                        toEditExtraDialog()
                    }
                }
            }
        }
    }
}
