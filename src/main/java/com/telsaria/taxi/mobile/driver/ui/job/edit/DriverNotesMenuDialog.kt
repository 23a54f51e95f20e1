/*
 * A two-item menu for a booking's driver note: edit or remove. Each item logs the choice and opens
 * a follow-up dialog for the same booking. The booking's id is the only data carried, passed in
 * through the arguments bundle and handed on to the follow-up dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MenuDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.MenuDialogItem
import com.telsaria.taxi.mobile.driver.db.data.Booking
import java.util.UUID

class DriverNotesMenuDialog : MenuDialog() {

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        /**
         * Only the booking's id is stored, not the whole Booking, so the follow-up dialogs receive
         * just the UUID.
         */
        fun create(booking: Booking): DriverNotesMenuDialog = getFragmentInjector().driverNotesMenuDialog.apply {
            arguments = Bundle().apply {
                putSerializable(ARG_BOOKING_ID, booking.id)
            }
        }
    }

    /**
     * The id is read from the arguments again on each access. The cast throws if the dialog was
     * built without create.
     */
    private val bookingId: UUID
        get() = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID

    /**
     * The list is rebuilt on every access. The remove entry gets its own text colour, and the edit
     * entry tints its icon.
     */
    override val listItems: List<MenuDialogItem>
        get() = listOf(
            MenuDialogItem(
                text = getString(R.string.jobDetails_notes_edit_note_menu),
                iconResId = R.drawable.ic_note_edit,
                iconTintResId = R.color.dialog_menu_icon_color,
                clickAction = {
                    Logger.i("Edit driver's note item selected")
                    showDialogFragment(EditDriverNotesDialog.create(bookingId))
                }
            ),
            MenuDialogItem(
                text = getString(R.string.jobDetails_notes_remove_note_menu),
                iconResId = R.drawable.ic_remove,
                textColorResId = R.color.driver_note_dialog_item_remove_color,
                clickAction = {
                    Logger.i("Remove driver's note selected")
                    showDialogFragment(RemoveDriverNotesDialog.create(bookingId))
                }
            )
        )
}
