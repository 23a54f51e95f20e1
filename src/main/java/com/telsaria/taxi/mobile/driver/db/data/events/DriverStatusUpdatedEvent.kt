/*
 * Turns a driver execution status change into an app event in the DRIVER group, titled with the
 * status value's toString text.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus

class DriverStatusUpdatedEvent(executionStatus: DriverExecutionStatus) : AppEventMessage() {
    override val eventTitle: String = executionStatus.status.toString()
    /**
     * Fixed text; the status appears only in the title.
     */
    override val eventMessage: String = app.getString(R.string.appEventDialog_driverStatusUpdatedMsg)
    override val group: Group = Group.DRIVER
}
