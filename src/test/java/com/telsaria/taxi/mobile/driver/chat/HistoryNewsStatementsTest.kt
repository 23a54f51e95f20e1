@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package com.telsaria.taxi.mobile.driver.chat

import android.graphics.Bitmap
import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.services.runTheStartedService
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryFragment
import com.telsaria.taxi.mobile.driver.ui.job.photos.JobPhotosFragment
import com.telsaria.taxi.mobile.driver.ui.news.DriverNewsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.statements.StatementsContainerFragment
import com.telsaria.taxi.mobile.driver.ui.settings.statements.StatementsRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.settings.statements.dialogs.DownloadReportsDialog
import org.junit.After
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobFullFragment
import kotlinx.coroutines.runBlocking
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import org.junit.Test
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Date

/** Part 8: job history, job photos, statements and driver news. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryNewsStatementsTest : AppTest() {

    private var service: ServiceController<*>? = null

    @After
    fun stopService() {
        service?.destroy()
        MainForegroundService.serviceBinder = null
    }


    @Test
    fun jobHistoryListsAFinishedJobAndOpensItsDetails() {
        val john = loginAsJohn()
        val job = synchronized(dispatch) {
            dispatch.publishJob(JobSpec(dispatch.addressBook[1], dispatch.addressBook[3])).also {
                it.driverId = john.id
                dispatch.addStatus(it, "FINISHED", Date())
            }
        }
        activity.viewModel.showJobHistory()
        waitForFragment<JobHistoryFragment>()
        waitUntil("finished job listed", 40_000) { shownTexts().any { job.number in it } }
        clickText(shownTexts().first { job.number in it })
        waitForFragment<JobHistoryDetailsFragment>()
        waitUntil("details of the job", 40_000) { shownTexts().any { job.number in it } && dispatch.addressBook[1].caption in shownTexts() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE decoding of a file needs --add-opens java.base/java.io
    fun addAndDeleteAJobPhoto() {
        dispatch.updateDriverSetting(dispatch.driverByLogin("john")!!.id, "byodDriver", true)
        PreferencesManager.AppSettings.Display.jobActionButtonsMode = "SHORT_CLICK"
        val john = loginAsJohn()
        val job = dispatch.allocateJob(john.id, JobSpec(dispatch.addressBook[0], dispatch.addressBook[2]))
        runBlocking { instructionRepository.synchronizeInstructionsSync() } // the app's next instructions poll
        waitForFragment<AcceptJobFullFragment>()
        click(R.id.acceptButton)
        waitForState(MainActivity.State.BookingInWork::class.java)
        activity.viewModel.showJobPhotos(job.id)
        val fragment = waitForFragment<JobPhotosFragment>()
        click(R.id.addPhoto)
        clickText(activity.getString(R.string.takePhoto_sourceDialog_camera))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        // the camera app writes the picture into the file the app gave it
        val output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        File(app.filesDir, output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        waitUntil("photo at the server", 40_000) { synchronized(dispatch) { job.photos.size == 1 } }
        val list = fragment.recyclerBinding.recyclerView
        waitUntil("photo in the grid") { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.deleteButton)!!.performClick()
        waitUntil("photo deleted", 40_000) { synchronized(dispatch) { job.photos.isEmpty() } && list.adapter?.itemCount == 0 }
    }

    @Test
    fun statementsByYearAndTheirReports() {
        loginAsJohn()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mainActivity_fullscreenLayout, StatementsContainerFragment()).commitNow()
        val recycler = waitForFragment<StatementsRecyclerFragment>()
        val list: RecyclerView = recycler.recyclerBinding.recyclerView
        waitUntil("statements listed", 40_000) { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitForFragment<DownloadReportsDialog>()
        waitUntil("reports listed", 40_000) { shownTexts().any { it.endsWith("-jobs.csv") } && shownTexts().any { it.endsWith("-summary.csv") } }
    }

    @Test
    fun newsAreShownAndMarkedRead() {
        loginAsJohn()
        service = runTheStartedService()
        val news = dispatch.publishNews("Road works", "The bridge is closed tonight.")
        activity.viewModel.showDriverNews()
        waitForFragment<DriverNewsFragment>()
        waitUntil("news shown", 40_000) { "Road works" in shownTexts() }
        waitUntil("read mark sent", 40_000) {
            dispatch.performedOfType("DriverReadNews").any { it.toString().contains(news.id.toString()) }
        }
    }
}
