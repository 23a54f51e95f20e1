/*
 * Tests of the ranks screen, each opened by logging in, setting the phone's location and choosing
 * Ranks from the hamburger menu. They check that ranks are listed nearest first, and that joining
 * the whole rank or one service queue puts john into the dispatch queues while leaving takes him
 * out. A rank outside the area, or a driver with joining disabled, gets a details dialog instead
 * of the queue list.
 */
package com.telsaria.taxi.mobile.driver.work

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.ui.rank.RankDetailsDialog
import com.telsaria.taxi.mobile.driver.ui.rank.RankServiceQueueRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.rank.RanksFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RanksTest : WorkTest() {

    private fun openRanksAt(lat: Double, lng: Double) {
        startLoggedIn()
        moveTo(lat, lng)
        // Lets the new location reach the app before the screen opens, since the list order and
        // the area checks depend on it.
        idle()
        clickHamburger(ButtonType.RANKS)
        waitForFragment<RanksFragment>()
        // King's Cross Rank is listed from every position these tests use, so its name marks the
        // list as loaded.
        waitForText("King's Cross Rank")
    }

    @Test
    fun listsRanksNearestFirst() {
        val paddington = dispatch.addressBook[5]
        openRanksAt(paddington.lat, paddington.lng)
        val texts = shownTexts()
        // The shown texts are the failure message, so a wrong order prints the whole list.
        assertTrue(texts.toString(), texts.indexOf("Paddington Rank") < texts.indexOf("King's Cross Rank"))
        assertTrue(shownTexts(view(R.id.tabLayout)).containsAll(listOf("Zones", "Drivers")))
    }

    @Test
    fun joinsAllQueuesThenLeaves() {
        val kingsCross = dispatch.addressBook[0]
        openRanksAt(kingsCross.lat, kingsCross.lng)
        clickText("King's Cross Rank")
        waitForFragment<RankServiceQueueRecyclerFragment>()
        waitForText("MPV")
        clickText("Join rank")
        val rank = dispatch.ranks.first { it.name == "King's Cross Rank" }
        // Join rank enters every queue of the rank at once, so the driver list of each queue must
        // contain john.
        waitUntil("john in both queues") { rank.queues.all { john.id in it.drivers } }
        waitForText("Position 1")
        assertEquals("RANK", john.status)
        clickText("Leave rank")
        waitUntil("john out of the queues") { rank.queues.none { john.id in it.drivers } }
    }

    @Test
    fun joinsAndLeavesOneQueue() {
        val kingsCross = dispatch.addressBook[0]
        openRanksAt(kingsCross.lat, kingsCross.lng)
        clickText("King's Cross Rank")
        waitForFragment<RankServiceQueueRecyclerFragment>()
        waitForText("MPV")
        clickText("Join")
        val rank = dispatch.ranks.first { it.name == "King's Cross Rank" }
        waitUntil("john in one queue") { rank.queues.count { john.id in it.drivers } == 1 }
        clickText("Leave")
        waitUntil("john out of the queue") { rank.queues.none { john.id in it.drivers } }
    }

    @Test
    fun rankOutsideTheAreaShowsDetailsInstead() {
        val tower = dispatch.addressBook[4]
        openRanksAt(tower.lat, tower.lng)
        clickText("King's Cross Rank")
        waitForFragment<RankDetailsDialog>()
        waitForText("outside this rank")
        assertTrue(fragments().none { it is RankServiceQueueRecyclerFragment })
    }

    @Test
    fun joinDisabledShowsDetailsInstead() {
        val kingsCross = dispatch.addressBook[0]
        dispatch.updateDriverSetting(john.id, "enableJoinRanks", false)
        openRanksAt(kingsCross.lat, kingsCross.lng)
        clickText("King's Cross Rank")
        waitForFragment<RankDetailsDialog>()
        waitForText("Joining ranks is disabled")
    }
}
