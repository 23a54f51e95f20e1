/*
 * App event announcing that the driver joined a rank; the message fills in the rank's name, while
 * rank and status stay available as properties.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Rank

class JoinRankEvent(val rank: Rank, val status: DriverExecutionStatus) : AppEventMessage() {
    override val eventTitle: String = app.getString(R.string.appEventDialog_rankEventTitle)
    override val eventMessage: String = app.getString(R.string.appEventDialog_rankJoinedMsg, rank.name)
    override val group: Group = Group.RANK_EVENTS
}
