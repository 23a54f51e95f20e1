package com.telsaria.taxi.mobile.driver.jobflow

import android.view.View
import androidx.fragment.app.Fragment
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.job.edit.MoveStopConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemoveStopConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/** Part 5: the driver edits the job in hand; each edit reaches the stand-in's booking. */
class JobEditTest : JobFlowTest() {

    private fun threeStops() = acceptedJob(JobSpec(places[0], places[3], via = listOf(places[2]), price = BigDecimal("20.00")))

    private fun captions(job: com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState.Job) =
        job.doc.a("stops").objects().map { it.o("address")!!.str("shortCaption") }

    private inline fun <reified T : Fragment> confirm(dialog: T): T {
        activity.showDialogFragment(dialog)
        val shown = waitForFragment<T>()
        shown.requireView().findViewById<View>(R.id.buttonsConfirmView_positiveButtonView)!!.performClick()
        idle()
        return shown
    }

    /** Waits until the queued instructions, sent at the next sync, have changed the stand-in's booking. */
    private fun waitForServer(what: String, condition: () -> Boolean) = waitUntil(what) { sync(); condition() }

    private fun stop(index: Int): Stop = currentBooking()!!.stops.sortedBy { it.order }[index]

    @Test
    fun moveAStopDown() {
        startWorking()
        val job = threeStops()
        confirm(MoveStopConfirmDialog.create(job.id, stop(1), MoveStopConfirmDialog.Mode.MOVE_DOWN))
        waitForServer("stop moved") { captions(job) == listOf("King's Cross", "British Museum", "Downing St") }
    }

    @Test
    fun removeAStop() {
        startWorking()
        val job = threeStops()
        confirm(RemoveStopConfirmDialog.create(job.id, stop(1), Stop.OrderType.FUTURE))
        waitForServer("stop removed") { captions(job) == listOf("King's Cross", "British Museum") }
        assertEquals(listOf("King's Cross", "British Museum"), currentBooking()!!.stops.sortedBy { it.order }.map { it.address.shortCaption })
    }
}
