package com.telsaria.taxi.mobile.driver.work

import com.telsaria.taxi.mobile.driver.db.data.BidTakenPayload
import com.telsaria.taxi.mobile.driver.repository.bidRepository
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidRecyclerFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BidsTest : WorkTest() {

    private fun publishBid() = dispatch.publishJob(JobSpec(dispatch.addressBook[3], dispatch.addressBook[2]), "BID")

    @Test
    fun browsesBidsAndPlacesOne() {
        val job = publishBid()
        startLoggedIn()
        activity.viewModel.showBidsScreen()
        waitForFragment<BidRecyclerFragment>()
        waitForText("British Museum")
        clickText(activity.getString(com.telsaria.taxi.mobile.driver.R.string.bidsRecyclerFragment_bidButton))
        waitUntil("bid won") { job.driverId == john.id }
    }

    @Test
    fun viewsBidDetailsAndPlacesBid() {
        val job = publishBid()
        startLoggedIn()
        activity.viewModel.showBidsDetails(job.id)
        waitForFragment<BidDetailsFragment>()
        waitForText(job.number)
        clickText(activity.getString(com.telsaria.taxi.mobile.driver.R.string.bidsRecyclerFragment_bidButton))
        waitUntil("bid won") { job.driverId == john.id }
    }

    @Test
    fun bidTakenByAnotherDriverClosesDetails() {
        val job = publishBid()
        startLoggedIn()
        activity.viewModel.showBidsDetails(job.id)
        waitForFragment<BidDetailsFragment>()
        waitForText(job.number)
        runBlocking { bidRepository.bidTaken(BidTakenPayload(job.id, "Taken by another driver")) }
        waitUntil("details closed") { fragments().none { it is BidDetailsFragment } }
        assertEquals(null, job.driverId)
    }
}
