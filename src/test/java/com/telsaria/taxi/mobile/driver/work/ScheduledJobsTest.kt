/*
 * Tests of the scheduled jobs screen, which is opened from the main menu. A published prebook
 * appears in the container's view model as one available job and none prebooked. It moves to
 * prebooked after a long press on its Prebook button and is given back after Cancel and OK. It
 * drops out of the count when the filter's pickup areas exclude CENTRAL and returns when they
 * include it again. One test only checks that the left action button closes the screen.
 */
package com.telsaria.taxi.mobile.driver.work

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.PickupAreaType
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.ComcabScheduledJobsSearchFilter
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.vm.ComcabScheduledJobsViewModel
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date

class ScheduledJobsTest : WorkTest() {

    /**
     * A pre-book from the British Museum (central area) an hour from now, kept within today's 7:00-23:59: the screen
     * shows 6:00-12:00 by default, or from the current hour to at most midnight once 6:00 has passed.
     */
    private fun publishPrebook() = dispatch.publishJob(
        JobSpec(dispatch.addressBook[3], dispatch.addressBook[2], date = Date((System.currentTimeMillis() + 3_600_000).coerceIn(today(7, 0), today(23, 59))))
    )

    /**
     * Today at the given hour and minute, in epoch milliseconds, used to clamp the prebook time.
     * At 05:00 the job time 06:00 becomes 07:00, and at 23:30 the next day's 00:30 becomes 23:59
     * today.
     */
    private fun today(hour: Int, minute: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun openScheduledJobs(): ScheduledJobsContainerFragment {
        startLoggedIn()
        openMenuItem(R.string.mainMenuFragment_scheduledJobs)
        return waitForFragment<ScheduledJobsContainerFragment>()
    }

    /** The action button of the listed job whose action shows this text (a long press prebooks, a click cancels). */
    private fun actionButton(text: Int): View {
        val wanted = activity.getString(text)
        // Walks the view tree depth first and returns the first shown actionButtonLayout whose
        // label matches, skipping buttons that are not shown.
        fun find(v: View): View? = when {
            v.id == R.id.actionButtonLayout && v.isShown && v.findViewById<TextView>(R.id.actionButtonTextView)?.text?.toString() == wanted -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The tree is searched twice: once inside the wait, whose lambda yields only a Boolean,
        // and once more to return the button.
        waitUntil("'$wanted' button") { find(activity.window.decorView) != null }
        return find(activity.window.decorView)!!
    }

    @Test
    fun countsAvailableAndPrebookedJobs() {
        publishPrebook()
        val container = openScheduledJobs()
        assertTrue(shownTexts(view(R.id.tabLayout)).containsAll(listOf("Prebooked", "Available")))
        waitUntil("available counter") { container.viewModel.availableCounterFlow.value == 1 }
        assertEquals(0, container.viewModel.prebookedCounterFlow.value)
    }

    @Test
    fun prebooksAnAvailableJobThenCancelsIt() {
        val job = publishPrebook()
        val container = openScheduledJobs()
        // Child 1 of the tab layout shows the available jobs, where the Prebook button answers a
        // long press.
        container.binding.tabLayout.getChildAt(1).performClick()
        idle()
        actionButton(R.string.scheduledJobsItem_prebook).performLongClick()
        idle()
        // Prebooking assigns john and changes the job type from PREBOOK to PREBOOKED; cancelling
        // reverses both.
        waitUntil("job prebooked") { job.driverId == john.id && job.type == "PREBOOKED" }
        waitUntil("prebooked counter") { container.viewModel.prebookedCounterFlow.value == 1 }

        container.binding.tabLayout.getChildAt(0).performClick()
        idle()
        actionButton(R.string.scheduledJobsItem_cancel).performClick()
        idle()
        clickText(activity.getString(R.string.common_ok))
        waitUntil("job given back") { job.driverId == null && job.type == "PREBOOK" }
    }

    @Test
    fun backClosesTheScheduledJobs() {
        val container = openScheduledJobs()
        letTheButtonRest()
        container.requireView().findViewById<View>(R.id.leftActionButton)!!.performClick()
        idle()
        waitUntil("scheduled jobs closed") { fragments().none { it is ScheduledJobsContainerFragment } }
    }

    @Test
    fun filtersByPickupArea() {
        publishPrebook()
        val container = openScheduledJobs()
        val viewModel = container.viewModel as ComcabScheduledJobsViewModel
        waitUntil("central job counted") { viewModel.availableCounterFlow.value == 1 }
        val filter = viewModel.getFilter() as ComcabScheduledJobsSearchFilter
        // copy keeps every other filter field as the app set it and replaces only the pickup
        // areas. N alone excludes the central job, and N with CENTRAL brings it back.
        viewModel.updateFilter(filter.copy(pickupAreaTypes = listOf(PickupAreaType.N)))
        waitUntil("no job in the north") { viewModel.availableCounterFlow.value == 0 }
        viewModel.updateFilter(filter.copy(pickupAreaTypes = listOf(PickupAreaType.N, PickupAreaType.CENTRAL)))
        waitUntil("central job back") { viewModel.availableCounterFlow.value == 1 }
    }
}
