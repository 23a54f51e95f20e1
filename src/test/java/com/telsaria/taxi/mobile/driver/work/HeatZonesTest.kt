/*
 * Tests of the prebook heat zones screen. The first publishes a pickup two hours ahead, opens the
 * screen from the hamburger menu, checks the tab headings and ticks a zone's favourite box. It
 * then waits until every dispatch zone is stored as a favourite in the app's Room table. The
 * second opens the screen through the view model and taps Central to reach the zone map.
 */
package com.telsaria.taxi.mobile.driver.work

import android.widget.CheckBox
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZonesFragment
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZonesMapFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class HeatZonesTest : WorkTest() {

    @Test
    fun listsZonesWithCountsAndKeepsFavourite() {
        // 7_200_000 ms puts the job two hours from now.
        dispatch.publishJob(JobSpec(dispatch.addressBook[3], null, date = Date(System.currentTimeMillis() + 7_200_000)))
        startLoggedIn()
        clickHamburger(ButtonType.PREBOOK_HEAT_ZONES)
        waitForFragment<PrebooksHeatZonesFragment>()
        waitForText("Central")
        assertTrue(shownTexts(view(R.id.tabLayout)).containsAll(listOf("Name", "Drivers", "Jobs", "Distance")))
        view<CheckBox>(R.id.prebooksHeatZoneItem_favouriteCheckBox).performClick()
        idle()
        val dao = (app as App).database.prebooksHeatZonesDao()
        waitUntil("favourite saved") { dispatch.zones.all { z -> kotlinx.coroutines.runBlocking { dao.getById(z.id)?.favourite == true } } }
    }

    @Test
    fun opensZoneOnTheMap() {
        startLoggedIn()
        activity.viewModel.showPrebooksHeatZones()
        waitForFragment<PrebooksHeatZonesFragment>()
        clickText("Central")
        waitForFragment<PrebooksHeatZonesMapFragment>()
        assertTrue(fragments().any { it is PrebooksHeatZonesMapFragment })
    }
}
