/*
 * App event for reaching first turn in a rank, naming the given service queues in its message.
 */
package com.telsaria.taxi.mobile.driver.db.data.events

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.RankServiceQueue

class FirstTurnInRankEvent(val serviceQueues: List<RankServiceQueue>) : AppEventMessage() {
    override val eventTitle: String = app.getString(R.string.appEventDialog_firstTurnInRankTitle)

    /**
     * Quotes wrap the whole joined list, not each name: services A and B give "A, B" with the
     * quotes, and an empty list gives a bare pair of quotes.
     */
    override val eventMessage: String = app.getString(R.string.appEventDialog_firstTurnInRankMsg,
            serviceQueues.joinToString(prefix = "\"", postfix = "\"") { it.serviceName })

    override val group: Group = Group.FIRST_TURN_IN_RANK
}
