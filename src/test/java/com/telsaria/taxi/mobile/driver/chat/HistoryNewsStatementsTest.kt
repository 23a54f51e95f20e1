@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package com.telsaria.taxi.mobile.driver.chat

import android.graphics.Bitmap
import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.services.runTheStartedService
import com.telsaria.taxi.mobile.driver.settings.openSettings
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryFragment
import com.telsaria.taxi.mobile.driver.ui.job.photos.JobPhotosFragment
import com.telsaria.taxi.mobile.driver.ui.news.DriverNewsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.statements.StatementsRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.settings.statements.dialogs.DownloadReportsDialog
import org.junit.After
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobFullFragment
import org.junit.Test
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.widget.DatePicker
import android.widget.NumberPicker
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryItemUiModel
import com.telsaria.taxi.mobile.driver.ui.job.history.SelectPeriodRangeDialog
import com.telsaria.taxi.mobile.driver.ui.news.MandatoryNewsDialog
import com.telsaria.taxi.mobile.driver.ui.news.SelectDayPeriodDialog
import com.telsaria.taxi.mobile.driver.ui.news.adapter.DriverNewsModel
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Date

/** Job history, job photos, statements and driver news. */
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
        openMenuItem(R.string.mainMenuFragment_jobHistory)
        waitForFragment<JobHistoryFragment>()
        assertTrue(shownTexts(view(R.id.tabLayout)).containsAll(listOf("All", "Done", "COA")))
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
        val (job, fragment) = acceptAndOpenPhotos(john, JobSpec(dispatch.addressBook[0], dispatch.addressBook[2]))
        takeCameraPhoto()
        waitUntil("photo at the server", 40_000) { synchronized(dispatch) { job.photos.size == 1 } }
        val list = fragment.recyclerBinding.recyclerView
        waitUntil("photo in the grid") { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.deleteButton)!!.performClick()
        waitUntil("photo deleted", 40_000) { synchronized(dispatch) { job.photos.isEmpty() } && list.adapter?.itemCount == 0 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE decoding of a file needs --add-opens java.base/java.io
    fun aPhotoOfTheNextJobGoesToThatJob() {
        dispatch.updateDriverSetting(dispatch.driverByLogin("john")!!.id, "byodDriver", true)
        PreferencesManager.AppSettings.Display.jobActionButtonsMode = "SHORT_CLICK"
        val john = loginAsJohn()
        val (first, firstPhotos) = acceptAndOpenPhotos(john, JobSpec(dispatch.addressBook[0], dispatch.addressBook[2]))
        firstPhotos.requireView().findViewById<android.view.View>(R.id.leftActionButton)!!.performClick()
        idle()
        dispatch.cancelJob(first.id)
        sync()
        waitForState(MainActivity.State.EmptyDriver::class.java)
        val (second, _) = acceptAndOpenPhotos(john, JobSpec(dispatch.addressBook[1], dispatch.addressBook[3]))
        takeCameraPhoto()
        waitUntil("photo at the second job", 40_000) { synchronized(dispatch) { second.photos.size == 1 } }
        assertTrue(synchronized(dispatch) { first.photos.isEmpty() })
    }

    private fun acceptAndOpenPhotos(john: DispatchState.Driver, spec: JobSpec): Pair<DispatchState.Job, JobPhotosFragment> {
        val job = dispatch.allocateJob(john.id, spec)
        sync()
        waitForFragment<AcceptJobFullFragment>()
        click(R.id.acceptButton)
        waitForState(MainActivity.State.BookingInWork::class.java)
        waitUntil("photos button") { view<android.view.View>(R.id.photosButton).isShown }
        click(R.id.photosButton)
        return job to waitForFragment<JobPhotosFragment>()
    }

    /** Add photo → Camera; the camera app writes the picture into the file the app gave it. */
    private fun takeCameraPhoto() {
        click(R.id.addPhoto)
        clickText(activity.getString(R.string.takePhoto_sourceDialog_camera))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        val output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        File(app.filesDir, output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
    }

    @Test
    fun newsAreShownAndMarkedRead() {
        loginAsJohn()
        service = runTheStartedService()
        val news = dispatch.publishNews("Road works", "The bridge is closed tonight.")
        openMenuItem(R.string.mainMenuFragment_driverNews)
        waitForFragment<DriverNewsFragment>()
        waitUntil("news shown", 40_000) { "Road works" in shownTexts() }
        waitUntil("read mark sent", 40_000) {
            dispatch.performedOfType("DriverReadNews").any { it.toString().contains(news.id.toString()) }
        }
    }

    private val day = 86_400_000L

    /** Noon of the day [daysAgo] days before today, plus [minutes]. */
    private fun noon(daysAgo: Int, minutes: Int = 0): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -daysAgo); set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, minutes); set(Calendar.SECOND, 0)
    }.time

    @Test
    fun historyPeriodFilterPagesAndGroupsByDay() {
        val john = loginAsJohn()
        fun finishedAt(date: Date) = synchronized(dispatch) {
            dispatch.publishJob(JobSpec(dispatch.addressBook[1], dispatch.addressBook[3], date = date), "BID")
                .also { it.driverId = john.id; dispatch.addStatus(it, "FINISHED", date) }
        }
        val today = finishedAt(noon(0))
        repeat(20) { finishedAt(noon(3, it)) }
        repeat(2) { finishedAt(noon(4, it)) }
        activity.viewModel.showJobHistory()
        val fragment = waitForFragment<JobHistoryFragment>()
        fun rows() = fragment.adapter!!.snapshot().items
        waitUntil("today's job", 40_000) { rows().filterIsInstance<JobHistoryItemUiModel.Item>().map { it.history.number } == listOf(today.number) }
        // the driver widens the period to start five days ago
        clickToolbarRight(fragment)
        val dialog = waitForFragment<SelectPeriodRangeDialog>()
        val start = Calendar.getInstance().apply { time = noon(5) }
        dialog.requireView().findViewById<DatePicker>(R.id.datePicker)!!
            .updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        click(R.id.buttonsConfirmView_positiveButtonView)
        val list = fragment.recyclerBinding.recyclerView
        waitUntil("all 23 jobs in pages of 20", 40_000) {
            list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }
            rows().count { it is JobHistoryItemUiModel.Item } == 23
        }
        assertEquals(3, rows().count { it is JobHistoryItemUiModel.DateSeparator })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun historyWidenedOnATallScreenListsBothJobs() {
        val john = loginAsJohn()
        val jobs = listOf(noon(0), noon(3)).map { date ->
            synchronized(dispatch) {
                dispatch.publishJob(JobSpec(dispatch.addressBook[1], dispatch.addressBook[3], date = date))
                    .also { it.driverId = john.id; dispatch.addStatus(it, "FINISHED", date) }
            }
        }
        openMenuItem(R.string.mainMenuFragment_jobHistory)
        val fragment = waitForFragment<JobHistoryFragment>()
        val list = fragment.recyclerBinding.recyclerView
        waitUntil("today's job", 40_000) { shownTexts(list).any { jobs[0].number in it } }
        clickToolbarRight(fragment)
        val start = Calendar.getInstance().apply { time = noon(5) }
        waitForFragment<SelectPeriodRangeDialog>().requireView().findViewById<DatePicker>(R.id.datePicker)!!
            .updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        click(R.id.buttonsConfirmView_positiveButtonView)
        waitUntil("both jobs listed", 40_000) { jobs.all { job -> shownTexts(list).any { job.number in it } } }
    }

    @Test
    @Config(qualifiers = "w411dp-h846dp-port-xhdpi") // a phone: Robolectric's 470dp screen leaves no room for the list under the period pickers
    fun downloadTheDocumentsOfAStatement() {
        val john = loginAsJohn()
        // the files the app adds to Downloads (Robolectric's media provider numbers them from 1)
        val downloads = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val files = (1..2).map { id -> ByteArrayOutputStream().also { shadowOf(app.contentResolver).registerOutputStream(Uri.parse("$downloads/$id"), it) } }
        openSettings(R.id.statementsLayout)
        val list = waitForFragment<StatementsRecyclerFragment>().recyclerBinding.recyclerView
        waitUntil("statements listed", 40_000) { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitForFragment<DownloadReportsDialog>()
        waitUntil("reports listed", 40_000) { shownTexts().any { it.endsWith("-jobs.csv") } && shownTexts().any { it.endsWith("-summary.csv") } }
        clickText(shownTexts().first { it.endsWith("-jobs.csv") })
        clickText(shownTexts().first { it.endsWith("-summary.csv") })
        click(R.id.buttonsConfirmView_positiveButtonView)
        waitUntil("both saved", 40_000) { ShadowToast.getTextOfLatestToast() == "2 documents saved to Downloads" }
        assertEquals(listOf("number,finished,total", "statement,jobs,total"), files.map { it.toString().lineSequence().first() })
        assertTrue(synchronized(dispatch) { dispatch.statements.any { it.driverId == john.id && it.documents.size == 2 } })
    }

    @Test
    fun mandatoryNewsMustBeConfirmed() {
        loginAsJohn()
        service = runTheStartedService()
        val news = dispatch.publishNews("New tariff", "Read this before your next job.", readRequired = true)
        val dialog = waitForFragment<MandatoryNewsDialog>(40_000)
        assertFalse(dialog.isCancelable)
        waitUntil("news shown") { "New tariff" in shownTexts(dialog.requireView()) }
        click(R.id.informedButton)
        waitUntil("read mark sent", 40_000) {
            dispatch.performedOfType("DriverReadNews").any { it.toString().contains(news.id.toString()) }
        }
        waitUntil("dialog closed") { fragments().none { it is MandatoryNewsDialog } }
    }

    @Test
    fun newsAreGroupedByDay() {
        loginAsJohn()
        synchronized(dispatch) { dispatch.news += DispatchState.News(UUID.randomUUID(), Date(System.currentTimeMillis() - 3 * day), "Old rules", "Gone.", false) }
        activity.viewModel.showDriverNews()
        val fragment = waitForFragment<DriverNewsFragment>()
        fun rows() = fragment.adapter!!.snapshot().items.map { if (it is DriverNewsModel.NewsModel) it.news.title else "day" }
        waitUntil("today's news", 40_000) { rows() == listOf("Welcome", "day") }
        clickToolbarRight(fragment)
        waitForFragment<SelectDayPeriodDialog>()
        view<NumberPicker>(R.id.numberPicker).value = 7
        click(R.id.buttonsConfirmView_positiveButtonView)
        waitUntil("a week of news, each day closed by its date", 40_000) { rows() == listOf("Welcome", "day", "Old rules", "day") }
    }

    @Test
    @Config(qualifiers = "w411dp-h846dp-port-xhdpi") // a phone, as above
    fun statementsShowTheLatestMonthOfTheYear() {
        val john = loginAsJohn()
        fun at(month: Int) = Calendar.getInstance().apply { set(Calendar.MONTH, month); set(Calendar.DAY_OF_MONTH, 10) }.time
        synchronized(dispatch) {
            dispatch.statements.removeAll { it.driverId == john.id }
            dispatch.statements += DispatchState.Statement(UUID.randomUUID(), john.id, "ST-MAR", 3, at(Calendar.MARCH), at(Calendar.APRIL))
            dispatch.statements += DispatchState.Statement(UUID.randomUUID(), john.id, "ST-APR", 4, at(Calendar.APRIL), at(Calendar.MAY))
        }
        openSettings(R.id.statementsLayout)
        val list = waitForFragment<StatementsRecyclerFragment>().recyclerBinding.recyclerView
        val format = SimpleDateFormat(app.getString(R.string.common_date_format), Locale.getDefault())
        waitUntil("April's statement", 40_000) { shownTexts().any { format.format(at(Calendar.APRIL)) in it && format.format(at(Calendar.MAY)) in it } }
        assertEquals(1, list.adapter!!.itemCount)
    }
}
