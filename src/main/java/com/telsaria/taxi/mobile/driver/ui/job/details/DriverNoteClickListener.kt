/*
 * Opens a driver-notes dialog on the given JobDetailsFragment, picking the dialog by whether the
 * booking already has notes.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.view.View
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.ui.job.edit.DriverNotesMenuDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditDriverNotesDialog

class DriverNoteClickListener(private val booking: Booking, private val fragment: JobDetailsFragment) : SingleClickAdapter() {

    override fun onOneClick(view: View?) {
        // Null or empty notes go straight to the editor with only the booking id; otherwise the
        // menu dialog receives the whole booking.
        if (booking.notes.isNullOrEmpty()) {
            showDialogFragment(fragment, EditDriverNotesDialog.create(booking.id))
        } else {
            showDialogFragment(fragment, DriverNotesMenuDialog.create(booking))
        }
    }
}
