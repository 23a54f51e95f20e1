/*
 * Takes a job from allocation to drop-off and through the finishing flow, checking the end status
 * at the dispatch stub, proof-of-delivery steps and in-car card payment. atDropOff is the shared
 * start: it logs in, has the controller allocate a 20.00 job reshaped by an edit lambda, accepts
 * it and presses through the statuses to drop-off. Each test then presses FINISHED and answers the
 * screens that follow. The edit lambdas set up the signature, photo, voucher, split and terminal
 * cases by changing the job JSON before the app receives it. Outside apps such as the camera and
 * payment terminals are answered through Robolectric's record of started activities and the
 * results fed back to it.
 */
package com.telsaria.taxi.mobile.driver.finish

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.google.gson.JsonObject
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.ui.HipsActivity
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.stub.apps.PointOfSaleApp
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.arr
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.obj
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.job.edit.views.SignCanvasView
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinalPriceDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.SelectFinishJobStatusDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.SplitPaymentReminderDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.TimeLimitToFinishJobExceededDialog
import com.telsaria.taxi.mobile.driver.ui.job.signature.SignatureDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.TakePhotoFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.TakeSignatureFragment
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton
import com.telsaria.taxi.mobile.driver.ui.sumup.SumupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import kotlinx.coroutines.runBlocking
import java.io.File
import java.math.BigDecimal

/** Finishing a job, proof of delivery and card payment at the end. */
class FinishJobTest : AppTest() {

    /**
     * A getter, so each use reads the stub's current record for that login.
     */
    private val john get() = dispatch.driverByLogin("john")!!
    private val places get() = dispatch.addressBook

    /**
     * Blocks the test thread on the repository's suspend call and returns the app's stored current
     * job, or null when it has none.
     */
    private fun currentBooking(): Booking? = runBlocking { bookingRepository.getCurrentJob() }

    /**
     * The controller allocates a job ([edit] changes the booking before the app gets it), the app fetches it as at its
     * next instructions poll, and the driver accepts it and drives it to the drop-off with the status button.
     */
    private fun atDropOff(edit: JsonObject.() -> Unit = {}): DispatchState.Job {
        loginToMainScreen()
        val job = dispatch.allocateJob(john.id, JobSpec(places[0], places[3], price = BigDecimal("20.00")))
        job.doc.edit()
        // The same edit goes to the job inside the last message queued for john, so what the app
        // fetches at sync carries it too.
        dispatch.outbox[john.id]!!.last().o("data")!!.o("job")!!.edit()
        sync()
        waitForState(MainActivity.State.JobAcceptFullDetails::class.java)
        click(R.id.acceptButton)
        waitForState(MainActivity.State.BookingInWork::class.java)
        // Statuses are pressed in this order, and each press waits until the stored booking has
        // reached its status, so the next press always starts from the one before.
        for (status in listOf(JobStatus.AT_PICKUP, JobStatus.PASSENGER_ON_BOARD, JobStatus.AT_DROP_OFF)) {
            if (status == JobStatus.AT_DROP_OFF) moveTo(places[3].lat, places[3].lng)
            pressStatusButton(status)
            waitUntil("status $status") { currentBooking()?.status == status }
        }
        return job
    }

    private fun dialog() = waitForFragment<ConfirmDialog>()

    private fun finish() = pressStatusButton(JobStatus.FINISHED)

    /**
     * Returns an edit that gives the first passenger a signature block with one type-and-required
     * object per pair; for example, "PHOTO" to true becomes a method with type PHOTO and required
     * true.
     */
    private fun passengerSignature(vararg methods: Pair<String, Boolean>): JsonObject.() -> Unit = {
        a("passengers").objects().first().add("signature", obj("methods" to arr(methods.map { (type, required) -> obj("type" to type, "required" to required) })))
    }

    @Test
    fun finishTheJobAndSeeTheFinalPrice() {
        val job = atDropOff()
        finish()
        confirmFinish()
        waitUntil("job finished") { synchronized(dispatch) { job.status == "FINISHED" } }
        val price = waitForFragment<FinalPriceDialog>()
        // The final price dialog must show the job's 20.00; the dialog's shown texts serve as the
        // failure message.
        assertTrue(shownTexts(price.requireView()).toString(), shownTexts(price.requireView()).any { it.contains("20.00") })
    }

    @Test
    fun chooseTheStatusToFinishWith() {
        val job = atDropOff()
        finish()
        finishDialog().click(R.id.finishStatusButton)
        val dialog = waitForFragment<SelectFinishJobStatusDialog>()
        // Walks the view tree depth-first and gathers every SettingsRadioButton, because the
        // wanted option is picked by its text rather than by an id.
        fun buttons(v: android.view.View): List<SettingsRadioButton> = when (v) {
            is SettingsRadioButton -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
            else -> emptyList()
        }
        // ON_BREAK is chosen as the finish status, and the check below expects the stub to leave
        // john on break once the job is finished.
        buttons(dialog.requireView()).first { it.text == DriverStatus.ON_BREAK.toString() }.performClick()
        idle()
        confirmFinish()
        waitUntil("finished on break") { synchronized(dispatch) { job.status == "FINISHED" && john.status == "ON_BREAK" } }
    }

    @Test
    fun finishingBeforeTheTimeLimitIsRefused() {
        // A 60-minute limit is not met by a job reached moments earlier, so the finish press opens
        // the limit dialog and the server's job stays at drop-off.
        dispatch.updateDriverSetting(dispatch.driverByLogin("john")!!.id, "allowFinishAfterMins", 60)
        val job = atDropOff()
        finish()
        waitForFragment<TimeLimitToFinishJobExceededDialog>()
        assertEquals("AT_DROP_OFF", job.status)
    }

    @Test
    fun splitPaymentReminderIsConfirmed() {
        val job = atDropOff {
            val price = o("price")!!
            val types = price.a("paymentTypes").objects()
            // A POS entry is taken from the payment types the settings offer and deep-copied, so
            // marking it ADDITIONAL leaves the settings' own entry unchanged; it is then added
            // beside the job's existing types.
            val pos = price.o("settings")!!.a("availablePaymentTypes").objects().first { it.str("code") == "POS" }.deepCopy()
            pos.addProperty("kind", "ADDITIONAL")
            price.add("paymentTypes", arr(types + pos))
            // 12 in cash plus 8 by card make up the job's 20.00, which the reminder must show as
            // 12.00 and 8.00.
            price.add("totalPriceSplit", arr(obj("paymentTypeCode" to "CASH", "price" to 12), obj("paymentTypeCode" to "POS", "price" to 8)))
        }
        finish()
        val reminder = waitForFragment<SplitPaymentReminderDialog>()
        assertTrue(shownTexts().toString(), shownTexts().any { it.contains("12.00") } && shownTexts().any { it.contains("8.00") })
        reminder.click(R.id.confirmButton)
        waitUntil("reminder closed") { fragments().none { it is SplitPaymentReminderDialog } }
        // Confirming the reminder turns off its flag in the stored booking, while the job itself
        // stays unfinished.
        assertEquals(false, currentBooking()!!.price!!.settings.showSplitPaymentReminder)
        assertEquals("AT_DROP_OFF", job.status)
    }

    @Test
    fun takeThePassengersSignature() {
        val job = atDropOff(passengerSignature("SIGNATURE" to true))
        finish()
        waitForFragment<SignatureDetailsFragment>().click(R.id.signatureLayout)
        val take = waitForFragment<TakeSignatureFragment>()
        val canvas = take.requireView().findViewById<SignCanvasView>(R.id.signatureCanvasView)
        val t = SystemClock.uptimeMillis()
        // One stroke: down at x 20, moves to 120 and 220, then up at 220, with y at half of x each
        // time, so the pad holds a drawn line before it is accepted.
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_MOVE to 220f, MotionEvent.ACTION_UP to 220f)
            .forEach { (action, x) -> canvas!!.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0)) }
        positive(take)
        positive(waitForFragment<SignatureDetailsFragment>())
        waitUntil("signature uploaded") { job.photos.any { it.str("imageType") == "FINAL_SIGNATURE" } }
    }

    @Test
    fun takeADeliveryPhotoWithTheCamera() {
        val job = atDropOff(passengerSignature("PHOTO" to true))
        finish()
        waitForFragment<SignatureDetailsFragment>().click(R.id.photoLayout)
        val take = waitForFragment<TakePhotoFragment>()
        positive(take)
        positive(dialog())
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The camera's output file is the one in filesDir named by the last segment of the
        // EXTRA_OUTPUT URI. A 40 by 30 JPEG is written there before RESULT_OK is returned.
        val shot = File(app.filesDir, output.lastPathSegment!!)
        shot.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // The test goes on only after that file is gone, which it takes as the sign that the app
        // has handled the shot.
        waitUntil("photo kept") { !shot.exists() }
        positive(take)
        positive(waitForFragment<SignatureDetailsFragment>())
        // Any uploaded photo tied to a passenger that is not a signature counts as the delivery
        // photo.
        waitUntil("photo uploaded") { job.photos.any { it.str("passengerId") != null && it.str("imageType") != "SIGNATURE" } }
    }

    @Test
    fun skipAnOptionalSignature() {
        atDropOff(passengerSignature("SIGNATURE" to false))
        finish()
        positive(waitForFragment<SignatureDetailsFragment>())
        // Nothing is drawn: accepting the details screen and confirming the prompt marks the
        // optional signature as skipped in the stored booking.
        positive(dialog())
        waitUntil("signature skipped") { currentBooking()!!.passengers.first().signature!!.methodSignature!!.skipped }
    }

    @Test
    fun squarePaymentWithoutThePosAppOffersItsInstall() {
        atDropOff {
            o("price")!!.a("paymentTypes").objects().first().apply {
                addProperty("code", "POS"); addProperty("terminalType", "SQUARE")
            }
        }
        finish()
        val offer = dialog()
        assertTrue(shownTexts(offer.requireView()).contains(app.getString(R.string.squarePayment_errorDialog_appNotInstalledError)))
        positive(offer)
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("market://details?id="))
    }

    /**
     * Polls until an activity started for its result has been recorded and returns it; the shadow
     * hands out each one only once.
     */
    private fun startedForResult(): ShadowActivity.IntentForResult {
        var started: ShadowActivity.IntentForResult? = null
        waitUntil("an activity started for its result") { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        return started!!
    }

    /** The job's payment is a card payment taken in the car on the given kind of terminal. */
    private fun cardPaymentOn(terminal: String): JsonObject.() -> Unit = {
        o("price")!!.a("paymentTypes").objects().first().apply { addProperty("code", "POS"); addProperty("terminalType", terminal) }
    }

    @Test
    fun takeAVoucherPhotoForAnAccountJob() {
        val job = atDropOff {
            // An invoice not paid in the car, with an account that requires a voucher, is what
            // makes the details screen offer the voucher photo.
            o("price")!!.a("paymentTypes").objects().first().apply { addProperty("code", "INVOICE"); addProperty("payInCar", false) }
            add("account", obj("id" to java.util.UUID.randomUUID(), "name" to "Acme", "number" to "ACM", "settings" to
                obj("allowChange" to false, "voucherRequired" to true, "availableAccounts" to arr(emptyList()), "availableServices" to arr(emptyList()))))
        }
        finish()
        waitForFragment<SignatureDetailsFragment>().click(R.id.voucherPhotoLayout)
        val take = waitForFragment<TakePhotoFragment>()
        positive(take)
        positive(dialog())
        val camera = shadowOf(activity).nextStartedActivityForResult
        val output = camera.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        File(app.filesDir, output.lastPathSegment!!).outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // idle lets the app take in the camera result before the photo screen is accepted, instead
        // of waiting for the file to go as the delivery photo test does.
        idle()
        positive(take)
        positive(waitForFragment<SignatureDetailsFragment>())
        waitUntil("voucher uploaded") { job.photos.any { it.str("imageType") == "VOUCHER" } }
    }

    @Test
    fun payWithSumUp() {
        val job = atDropOff(cardPaymentOn("SUMUP"))
        finish()
        val action = waitForFragment<SumupFragment>().requireView().findViewById<TextView>(R.id.actionButton)!!
        // The action button is clicked only after it is shown.
        waitUntil("ready for payment") { action.isShown }
        action.performClick()
        idle()
        finishStartedActivity()
        confirmFinish()
        waitUntil("job finished") { synchronized(dispatch) { job.status == "FINISHED" } }
    }

    @Test
    fun payWithSquare() {
        // With the point-of-sale app installed, finishing starts a payment instead of offering an
        // install.
        PointOfSaleApp.install(app)
        val job = atDropOff(cardPaymentOn("SQUARE"))
        finish()
        finishStartedActivity()
        confirmFinish()
        waitUntil("job finished") { synchronized(dispatch) { job.status == "FINISHED" } }
        // 2000 is the 20.00 price in hundredths, charged exactly once.
        assertEquals(2000, PointOfSaleApp.charges.single().amount)
    }

    @Test
    fun payOnTheCommonTerminal() {
        val job = atDropOff(cardPaymentOn("COMMON"))
        finish()
        val hips = startedForResult()
        assertEquals(HipsActivity::class.java.name, hips.intent.component!!.className)
        // compareTo is used because BigDecimal equals also compares scale, so 20.00 and 20.0 would
        // count as different.
        assertEquals(0, BigDecimal("20.00").compareTo(hips.intent.getSerializableExtra("ARG_PRICE_AMOUNT") as BigDecimal))
        // The transaction details come back as a JSON string inside the result intent:
        // amountTransaction is 2000 in hundredths, and sourceAccountMasked is the value looked for
        // in the meter entry below.
        val result = """{"transactionID":"T-1","transactionApproved":true,"createdAt":"2026-01-02T10:00:00.000Z","amountCurrencyCode":"GBP",
            "amountTransaction":2000,"amountGratuity":0,"taxVat":0,"sourceAccountMasked":"**** 0119","sourceScheme":"VISA"}"""
        shadowOf(activity).receiveResult(hips.intent, Activity.RESULT_OK, Intent()
            .putExtra(HipsActivity.RESULT_EXTRA_BOOKING_ID, job.id).putExtra(HipsActivity.RESULT_EXTRA_TRANSACTION_ID, "T-1")
            .putExtra(HipsActivity.RESULT_EXTRA_TRANSACTION_DETAILS, result))
        confirmFinish()
        waitUntil("job finished") { synchronized(dispatch) { job.status == "FINISHED" } }
        // The masked card from the terminal's result must end up in the job's single meter entry
        // at the server.
        assertEquals("**** 0119", job.meter.single().str("maskedCardNumber"))
    }

}
