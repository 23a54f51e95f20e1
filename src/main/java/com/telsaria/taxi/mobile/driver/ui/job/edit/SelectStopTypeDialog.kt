/*
 * Menu dialog where the driver chooses whether a new stop on a booking is a pickup or a drop-off.
 * create() takes its instance from the fragment injector and stores the booking id and the current
 * stop count as arguments. Picking either item dismisses the dialog and asks the activity-scoped
 * view model to open the address search in the matching mode, passing both arguments along.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import java.util.UUID

class SelectStopTypeDialog : MenuDialog() {

    private val mainActivityViewModel: MainActivityViewModel by extActivityViewModels()

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_STOP_SIZE = "ARG_STOP_SIZE"

        // Arguments are replaced on whatever instance the injector supplies, so that instance must
        // not already be showing.
        fun create(bookingId: UUID, stopSize: Int): SelectStopTypeDialog {
            val dialog = fragmentInjector.selectStopTypeDialog
            dialog.arguments = Bundle().apply {
                putSerializable(ARG_BOOKING_ID, bookingId)
                putInt(ARG_STOP_SIZE, stopSize)
            }
            Logger.i("Show SelectStopTypeDialog: bookingId = $bookingId")
            return dialog
        }
    }

    private fun openEditStopFragment(searchAddressMode: SearchAddressFragment.Mode) {
        Logger.i("Select stop type = $searchAddressMode")
        dismiss()
        // requireArguments() and the cast throw if the dialog was built without create(), because
        // only create() sets these values.
        val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
        mainActivityViewModel.showSearchAddressFragment(bookingId, searchAddressMode, requireArguments().getInt(ARG_STOP_SIZE))
    }

    /**
     * This is a getter, so the list is rebuilt on each access and getString needs the dialog to be
     * attached to a context.
     */
    override val listItems: List<MenuDialogItem> get() = listOf(
        MenuDialogItem(
            iconResId = R.drawable.ic_taximeter_eta,
            iconTintResId = R.color.dialog_menu_icon_color,
            text = getString(R.string.stopAddDialog_item_pickupStop),
            clickAction = {
                Logger.i("Add pickup stop item selected")
                openEditStopFragment(SearchAddressFragment.Mode.ADD_PICKUP)
            }),
        MenuDialogItem(
            iconResId = R.drawable.ic_destination_distance,
            iconTintResId = R.color.dialog_menu_icon_color,
            text = getString(R.string.stopAddDialog_item_dropOff),
            clickAction = {
                Logger.i("Add drop off stop item selected")
                openEditStopFragment(SearchAddressFragment.Mode.ADD_DROP)
            })
    )

    override val title: String get() = getString(R.string.stopAddDialog_title)
}
