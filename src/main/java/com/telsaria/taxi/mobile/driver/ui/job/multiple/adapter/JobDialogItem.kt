/*
 * Pairs a booking with the click action that runs when its row in the switch-job list is picked.
 */
package com.telsaria.taxi.mobile.driver.ui.job.multiple.adapter

import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogItem
import com.telsaria.taxi.mobile.driver.db.data.Booking

class JobDialogItem(
        val booking: Booking,
        clickAction: () -> Unit
) : ListDialogItem(clickAction = clickAction)
