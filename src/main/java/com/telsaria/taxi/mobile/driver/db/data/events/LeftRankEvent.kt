/*
 * App event for leaving a rank, sharing the rank title and RANK_EVENTS group with joining.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus

class LeftRankEvent(val status: DriverExecutionStatus, val description: String?) : AppEventMessage() {

    override val eventTitle: String = app.getString(R.string.appEventDialog_rankEventTitle)
    /**
     * A null or empty description gives the plain message; any other text, even a single space, is
     * inserted as the reason.
     */
    override val eventMessage: String = if (description.isNullOrEmpty()) {
        app.getString(R.string.appEventDialog_rankLeftMsg)
    } else {
        app.getString(R.string.appEventDialog_rankLeftMsgWithReason, description)
    }
    override val group: Group = Group.RANK_EVENTS
}
