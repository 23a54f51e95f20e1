/*
 * Acts as a stop-click callback that opens a stop-actions menu on the job details fragment.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.view.View
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.job.edit.StopActionsMenuDialog

internal class StopClickHandler(
    private val booking: Booking,
    private val fragment: JobDetailsFragment
) : (View?, Stop, Stop.OrderType) -> Unit {

    override fun invoke(view: View?, stop: Stop, type: Stop.OrderType) {
        // Nothing is shown when the stop has no actions for this booking; the view and order type
        // arguments are ignored.
        if (stop.isStopActionsAvailable(booking)) {
            showDialogFragment(fragment, StopActionsMenuDialog.create(booking, stop))
        }
    }
}
