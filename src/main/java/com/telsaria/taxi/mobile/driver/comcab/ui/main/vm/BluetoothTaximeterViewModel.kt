/*
 * Turns changes of the hardware taximeter status into one-shot screen states for the job flow. One
 * coroutine collects the deduplicated status flow as old/new pairs, reads the current job and
 * driver on each change, and sends a state only when the matching check allows it. A second
 * coroutine watches the current job and clears manualFinish whenever the job's id changes, so a
 * manual finish suppresses the automatic JobFinished only for that job. No state is sent while
 * radioOnlyEnabled is set.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager.Allocation.radioOnlyEnabled
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.collectOldNew
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import kotlinx.coroutines.flow.distinctUntilChanged

class BluetoothTaximeterViewModel : BaseViewModel() {

    sealed class State : ScreenState() {
        object TaximeterOff: State()
        object TaximeterFailure: State()
        object NewJob: State()
        object AtDropOff: State()
        object JobFinished: State()
    }

    /**
     * LiveEvent hands each sent state to observers once instead of replaying it when they
     * subscribe again.
     */
    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    /**
     * Set through setManualFinish; while it is true, ForHire does not raise JobFinished.
     */
    private var manualFinish = false

    init {
        launch {
            // distinctUntilChanged drops repeats of an equal status, so a meter that keeps
            // reporting Hired raises NewJob only once. A change from NotInitialized straight to
            // Hired is skipped and raises no NewJob.
            taximeterPollRepository.taximeterStatus
                .distinctUntilChanged()
                .collectOldNew { old, new ->
                    if (old == TaximeterStatus.NotInitialized && new == TaximeterStatus.Hired) return@collectOldNew

                    // Read fresh on every transition so the checks see the job and driver as they
                    // are now; the booking may be null, and the checks treat a null job as not
                    // allowed.
                    val booking = bookingRepository.getCurrentJob()
                    val driver = driverRepository.getDriver()

                    when (new) {
                        is TaximeterStatus.ForHire -> {
                            // ForHire finishes the job only when it is at drop-off and FINISHED is
                            // one of its next statuses.
                            if (isFinishJobAvailable(driver, booking)) { sendState(State.JobFinished) }
                        }
                        is TaximeterStatus.Hired -> if (isCreateJobAvailable(driver)) {
                            sendState(State.NewJob)
                        }
                        is TaximeterStatus.Stopped -> if (isAtDropOffAvailable(driver, booking)) {
                            sendState(State.AtDropOff)
                        }
                        is TaximeterStatus.Off ->
                            if (!radioOnlyEnabled) {
                                sendState(State.TaximeterOff)
                            }
                        is TaximeterStatus.NotInitialized -> Unit
                        is TaximeterStatus.MeterFailure -> {
                            // The exception is logged even in radio-only mode, where no failure
                            // state is sent.
                            Logger.d("Meter failure with exception: ${new.exception}")
                            if (!radioOnlyEnabled) {
                                sendState(State.TaximeterFailure)
                            }
                        }
                    }
                }
        }

        launch {
            // Comparing ids means updates to the same job keep the flag, while a new or cleared
            // job resets it: ids 5 then 5 keep it; 5 then 6, or 5 then null, clear it.
            bookingRepository.observeCurrentJob()
                .collectOldNew { old: Booking?, new: Booking? ->
                    if (old?.id != new?.id) setManualFinish(false)
                }
        }
    }

    /**
     * Hired raises NewJob only when the driver may take line jobs and radio-only mode is off.
     */
    private fun isCreateJobAvailable(driver: Driver) = driver.isLineJobsAvailable() && !radioOnlyEnabled

    private fun isAtDropOffAvailable(driver: Driver, job: Booking?): Boolean {
        // An in-progress job with the hardware taximeter enabled, whose next statuses include
        // AT_DROP_OFF, yields true; a null job or radio-only mode yields false.
        if (job == null || !job.status.isInProgress() || !job.isHardwareTaximeterEnable() || radioOnlyEnabled) return false
        if (JobStatus.nextStatuses(job, driver.settings).any { it ==  JobStatus.AT_DROP_OFF}) {
            return true
        }
        return false
    }

    private fun isFinishJobAvailable(driver: Driver, job: Booking?) : Boolean {
        // Same shape as the drop-off check, but the job must already be at drop-off, FINISHED must
        // be among its next statuses, and no manual finish may be recorded.
        if (job == null || !job.status.isAtDropOff() || !job.isHardwareTaximeterEnable() || radioOnlyEnabled || manualFinish) return false
        if (JobStatus.nextStatuses(job, driver.settings).any { it == JobStatus.FINISHED }) {
            return true
        }
        return false
    }

    /**
     * The job observer also calls this with false; passing true stops the automatic finish until
     * the current job's id changes.
     */
    fun setManualFinish(manually: Boolean) {
        Logger.d("finish job manually: $manually")
        manualFinish = manually
    }
}
