/*
 * Sends screen states through sendState and posts side signals through its own LiveData: blocker
 * dialogs, map added or removed, and app messages delivered once each. Construction shows the
 * splash screen and starts four collectors that live as long as the view model. The start path
 * then moves through splash, terms, permissions, start conditions and login, one step per
 * callback, skipping any step whose check already passes. After login, one job maps the current
 * booking to a main screen state until logout or a return to login cancels it.
 */
package com.telsaria.taxi.mobile.driver.ui

import android.Manifest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.is33Api
import com.telsaria.taxi.mobile.driver.core.utils.isBackgroundRestrictionsDisabled
import com.telsaria.taxi.mobile.driver.core.utils.isBatteryOptimizationsDisabled
import com.telsaria.taxi.mobile.driver.core.utils.isGooglePlayBuild
import com.telsaria.taxi.mobile.driver.core.utils.isMockLocation
import com.telsaria.taxi.mobile.driver.core.utils.isOverlayPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isOverlayWidgetAvailable
import com.telsaria.taxi.mobile.driver.core.utils.isPackageInstallsPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isStartConditionsSatisfied
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.Group
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardRedirect
import com.telsaria.taxi.mobile.driver.repository.appEventRepository
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.updateRepository
import com.telsaria.taxi.mobile.driver.service.RelateToAreaService
import com.telsaria.taxi.mobile.driver.ui.MainActivity.BlockerDialogState
import com.telsaria.taxi.mobile.driver.ui.MainActivity.MapState
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Screen state machine of the main activity: splash, terms, permissions, start conditions and
 * login, then the main screen chosen from the current job, plus the full-screen pages opened on
 * top of it.
 */
@ExperimentalCoroutinesApi
open class MainActivityViewModel : BaseViewModel() {

    /**
     * Set with postValue from collectors, so if two values are posted before the main thread runs,
     * observers see only the last one.
     */
    private val _blockerDialogState = MutableLiveData<BlockerDialogState>()
    val blockerDialogState: LiveData<BlockerDialogState> get() = _blockerDialogState

    private val _mapState = MutableLiveData<MapState>()
    val mapState: LiveData<MapState> get() = _mapState

    /**
     * asLiveData collects the service's events only while this LiveData has active observers.
     */
    val relateToAreaEvents: LiveData<RelateToAreaEvent> =
        RelateToAreaService.events.filterNotNull().asLiveData()

    private val _nonReadAppMessages = MutableLiveData<AppEventMessage>()
    val nonReadAppMessages: LiveData<AppEventMessage> get() = _nonReadAppMessages

    /**
     * Set while the main screen runs and cleared by stopMainScreen; the mock-location alert fires
     * only while it is set.
     */
    private var mainScreenJob: Job? = null
    /**
     * Limits the mock-location alert to one per main-screen run; stopMainScreen resets it.
     */
    private var mockLocationReported = false
    /**
     * Holds the ids already posted, for the view model's whole life. If the flow emits [A, B] and
     * later [A, B, C], only C is posted the second time.
     */
    private val deliveredMessageIds = HashSet<UUID>()

    init {
        // Runs from the constructor, so an override of init runs before the subclass's own
        // properties are initialized.
        init()
    }

    open fun init() {
        sendState(State.SplashScreen)
        launch {
            updateRepository.checkUpdateSharedFlow.collect {
                _blockerDialogState.postValue(BlockerDialogState.UpdateAlert(it.force, it.message, it.appLink))
            }
        }
        launch {
            // HashSet.add returns false for an id it already holds, which filters out messages
            // that were delivered before.
            appEventRepository.nonReadAppEvents.collect { messages ->
                messages.filter { deliveredMessageIds.add(it.id) }.forEach { _nonReadAppMessages.postValue(it) }
            }
        }
        launch {
            // Fires only for a mock fix while the main screen runs, the fake-GPS preference is off
            // and no alert has been shown yet in this run.
            LocationLiveData.collect { location ->
                if (location != null && location.isMockLocation
                    && !PreferencesManager.Common.PositionService.fakeGpsAvailable
                    && mainScreenJob != null && !mockLocationReported
                ) {
                    mockLocationReported = true
                    _blockerDialogState.postValue(BlockerDialogState.MockLocationAlert)
                }
            }
        }
        launch {
            // Each time the driver goes charging, the car's mileage is asked for (not for the status
            // the driver logs in with)
            driverRepository.observeDriverStatus().drop(1).filter { it.isCharging() }.collect {
                _blockerDialogState.postValue(BlockerDialogState.MileageAlert)
            }
        }
    }

    //region Start path
    fun onSplashScreenPassed() {
        // A driver who agreed before skips the terms page.
        if (PreferencesManager.Common.System.isTermsAndConditionsAgreed) onTermsAndConditionsPassed()
        else sendState(State.TermsAndConditions)
    }

    fun onTermsAndConditionsPassed() {
        if (isAllPermissionsGranted()) onPermissionsPassed()
        else sendState(State.Permissions)
    }

    fun onPermissionsPassed() {
        // Runs on every pass through here, before the start conditions are checked.
        app.initWithPermissions()
        if (isStartConditionsSatisfied()) showLoginScreen()
        else showStartConditionsScreen()
    }

    fun showStartConditionsScreen() {
        sendState(State.StartConditions)
    }

    fun onStartConditionsPassed() {
        showLoginScreen()
    }

    open fun isAllPermissionsGranted(): Boolean {
        // The notification permission is required only on API 33 and up, and Google Play builds
        // skip the install-packages check. The overlay permission matters only when the overlay
        // widget is available. For example, a Play build with no overlay widget needs only the
        // runtime permissions plus the background-restriction and battery-optimization checks.
        val runtime = buildList {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            if (is33Api) add(Manifest.permission.POST_NOTIFICATIONS)
            add(Manifest.permission.CALL_PHONE)
            add(Manifest.permission.RECORD_AUDIO)
        }
        return runtime.all { app.isPermissionGranted(it) }
                && (isGooglePlayBuild() || isPackageInstallsPermissionGranted(app))
                && (!isOverlayWidgetAvailable(app) || isOverlayPermissionGranted(app))
                && isBackgroundRestrictionsDisabled(app)
                && isBatteryOptimizationsDisabled(app)
    }

    fun showLoginScreen(autoLogin: Boolean = true, autoUpdate: Boolean = false) {
        // Stopping the booking collector first keeps it from sending main-screen states over the
        // login screen.
        stopMainScreen()
        sendState(State.Login(null, autoLogin, autoUpdate))
    }

    open fun onLoginFlowPassed() {
        showMainScreen()
    }
    //endregion

    //region Main screen
    private fun showMainScreen() {
        // A second call while the job runs does nothing, but a cancelled or finished job lets the
        // collector start again.
        if (mainScreenJob?.isActive == true) return
        // The map is posted as added before the first main screen state arrives.
        _mapState.postValue(MapState.Added)
        mainScreenJob = launch {
            // distinctUntilChanged drops booking updates that keep the same state. For example,
            // any number of changes to a booking already in work sends BookingInWork once.
            bookingRepository.observeCurrentJob()
                .map { mainScreenState(it) }
                .distinctUntilChanged()
                .collect {
                    Logger.i("Main screen state = $it")
                    sendState(it)
                }
        }
    }

    /**
     * The cases are checked in order. A new booking that needs a seen confirmation gets JobSeen
     * first. A new one without that need, or a seen or offered one, goes to acceptance, with full
     * or simple details by the acceptance type. Any other status counts as in work.
     */
    private fun mainScreenState(booking: Booking?): State = when {
        booking == null -> State.EmptyDriver
        booking.status.isNew() && booking.settings.seen.required -> State.JobSeen(booking.id)
        booking.status.isNewOrSeenOrOffered() ->
            if (booking.settings.acceptance.type.isFullJobDetails()) State.JobAcceptFullDetails(booking.id)
            else State.JobAcceptSimpleDetails(booking.id)
        else -> State.BookingInWork
    }

    private fun stopMainScreen() {
        // Cancelling and clearing the job lets showMainScreen start afresh, and resetting the flag
        // allows one mock alert in the next run.
        mainScreenJob?.cancel()
        mainScreenJob = null
        mockLocationReported = false
    }

    fun removeMainMapFragment() {
        _mapState.postValue(MapState.Removed)
    }

    fun setAppEventsAsRead(group: Group) {
        appEventRepository.markAppEventsAsRead(group)
    }
    //endregion

    //region Logout
    fun logout(finishApp: Boolean, useCurrAuthToken: Boolean = false) {
        Logger.i("logout finishApp=$finishApp useCurrAuthToken=$useCurrAuthToken")
        // The main screen stops before the Logout state is sent, so no booking update replaces it.
        stopMainScreen()
        sendState(State.Logout(exitFromApp = finishApp))
    }

    fun logoutWithUpdate() {
        stopMainScreen()
        // Logs out and asks for automatic login and update afterwards.
        sendState(State.Logout(exitFromApp = false, autoLogin = true, autoUpdate = true))
    }
    //endregion

    //region Full-screen pages
    fun showJobHistory() = sendState(State.JobHistory)

    fun showJobHistoryDetails(jobId: UUID) = sendState(State.JobHistoryDetails(jobId))

    fun showJobPhotos(jobId: UUID) = sendState(State.JobPhotos(jobId))

    fun showScheduledJobs() = sendState(State.ScheduledJobs)

    fun showScheduledJobDetails(item: ScheduledJob) = sendState(State.ScheduledJobDetails(item))

    fun showBidsScreen(bidsButtonPosition: IntArray? = null) = sendState(State.Bids(bidsButtonPosition))

    fun showBidsDetails(bidId: UUID) = sendState(State.BidDetails(bidId))

    fun showPrebooksHeatZones() = sendState(State.PrebooksHeatZones)

    fun showPrebooksHeatZonesMap(heatZoneId: UUID, center: LatLng?) =
        sendState(State.PrebooksHeatZonesMap(heatZoneId, center))

    fun showDriverNews() = sendState(State.DriverNews)

    fun showPayments(finishWhenSuccess: Boolean = false, successRequestKey: String? = null) =
        sendState(State.Payments(finishWhenSuccess, successRequestKey))

    fun showPayment3DS(requestKey: String, redirect: CreditCardRedirect) =
        sendState(State.Payment3DS(requestKey, redirect))

    fun showRanks() = sendState(State.Ranks)

    fun showRanksFragment(rank: Rank) = sendState(State.RankServices(rank))

    fun showSearchAddressFragment(
        bookingId: UUID,
        editMode: SearchAddressFragment.Mode,
        stopSize: Int,
        stop: Stop? = null
    ) = sendState(State.SearchAddress(bookingId, editMode, stopSize, stop))

    fun showSignatureFragment(bookingId: UUID, stopId: UUID, passengerId: UUID, nextStatus: JobStatus? = null) =
        sendState(State.Signature(bookingId, stopId, passengerId, nextStatus))

    /**
     * Passes the status to move to after the signature, if any, back as a state.
     */
    fun signatureTaken(nextStatus: JobStatus?) = sendState(State.SignatureTaken(nextStatus))

    fun showChatMessages() = sendState(State.ChatMessages)

    fun showChatPassengerFragment(ownerId: UUID, passengerName: String, isEnabled: Boolean) =
        sendState(State.ChatPassenger(ownerId, passengerName, isEnabled))

    fun showChatControllerFragment(ownerId: UUID? = null) {
        Logger.v("show controller chat, owner $ownerId")
        sendState(State.ChatController)
    }

    fun showUpdateFragment() = sendState(State.Update)

    fun startSumupPaymentFlow(bookingId: UUID? = null) = sendState(State.SumupFlowState(bookingId))
    //endregion
}
