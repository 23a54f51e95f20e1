/*
 * Moves the phone to address-book entry 3, opens the line-job confirmation from the main fragment
 * and picks the Estate service. It then waits until dispatch lists an active job for john whose
 * service name is Estate.
 */
package com.telsaria.taxi.mobile.driver.work

import com.telsaria.taxi.mobile.driver.ui.main.LineJobServiceListDialog
import com.telsaria.taxi.mobile.driver.ui.main.MainFragment
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import org.junit.Test

class LineJobTest : WorkTest() {

    @Test
    fun createsAStreetHailWithTheChosenService() {
        startLoggedIn()
        val museum = dispatch.addressBook[3]
        moveTo(museum.lat, museum.lng)
        idle()
        waitForFragment<MainFragment>().showLineJobConfirmationDialog()
        waitForFragment<LineJobServiceListDialog>()
        clickText("Estate")
        waitUntil("line job created") {
            dispatch.activeJobs(john.id).any { it.doc.o("service")?.get("name")?.asString == "Estate" }
        }
    }
}
