/*
 * Tests of bid jobs. Each test publishes a job of type BID between two address-book entries, opens
 * the bids list from the main screen's bids button, and places a bid from the list or from the
 * details screen. Success is read from the published job itself, whose driverId becomes john's id.
 * The last test instead pushes a BID_TAKEN message for the job and expects the details screen to
 * close.
 */
package com.telsaria.taxi.mobile.driver.work

import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.fcm.FcmMessageService
import com.telsaria.taxi.mobile.driver.services.push
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidRecyclerFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class BidsTest : WorkTest() {

    private fun publishBid() = dispatch.publishJob(JobSpec(dispatch.addressBook[3], dispatch.addressBook[2]), "BID")

    /** The main screen's bids button (shown while there are bids) → the list of bids. */
    private fun openBids() {
        startLoggedIn()
        waitUntil("bids button") { view<View>(R.id.bidsButton).isShown }
        click(R.id.bidsButton)
        waitForFragment<BidRecyclerFragment>()
        // The list counts as loaded once the pickup's name, from address-book entry 3, is shown.
        waitForText("British Museum")
    }

    @Test
    fun browsesBidsAndPlacesOne() {
        val job = publishBid()
        openBids()
        clickText(activity.getString(R.string.bidsRecyclerFragment_bidButton))
        waitUntil("bid won") { job.driverId == john.id }
    }

    @Test
    fun viewsBidDetailsAndPlacesBid() {
        val job = publishBid()
        openBids()
        click(R.id.detailsButtonLayout)
        waitForFragment<BidDetailsFragment>()
        waitForText(job.number)
        clickText(activity.getString(R.string.bidsRecyclerFragment_bidButton))
        waitUntil("bid won") { job.driverId == john.id }
    }

    @Test
    fun bidTakenByAnotherDriverClosesDetails() {
        val job = publishBid()
        openBids()
        click(R.id.detailsButtonLayout)
        waitForFragment<BidDetailsFragment>()
        waitForText(job.number)
        push(FcmMessageService.Companion.DriverFcmMessageType.BID_TAKEN.id, """{"id":"${job.id}","msg":"Taken by another driver"}""")
        waitUntil("details closed") { fragments().none { it is BidDetailsFragment } }
        // Only the push message reported the job as taken, and nothing assigned it, so driverId
        // stays null.
        assertEquals(null, job.driverId)
    }
}
