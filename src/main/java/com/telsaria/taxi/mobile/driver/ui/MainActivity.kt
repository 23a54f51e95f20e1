/*
 * Hosts every screen of the driver app in one activity and turns view-model state into fragment
 * transactions. It watches the main view model's screen, map, blocker-dialog, area-event and
 * unread-message streams, plus the result states of many action view models, and reacts with
 * progress indicators, toasts, dialogs or notifications. Screens live in separate layout
 * containers: content, full-screen, dialog, map and notification. A new full-screen layer is added
 * on top of what is below it, and detail screens replace it, both with back-stack entries. Several
 * screen states also launch flow functions in the lifecycle scope. The companion builds
 * PendingIntents that reopen the activity and can ask it to open a chat.
 */
package com.telsaria.taxi.mobile.driver.ui

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.ExperimentalPagingApi
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getActivityInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.AudioVolumeObserver
import com.telsaria.taxi.mobile.driver.core.manager.LogoutLiveData
import com.telsaria.taxi.mobile.driver.core.manager.closeAllDialogs
import com.telsaria.taxi.mobile.driver.core.manager.dismissNotification
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showNotification
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.addIfNull
import com.telsaria.taxi.mobile.driver.core.utils.clearAllFragments
import com.telsaria.taxi.mobile.driver.core.utils.clearFragmentStack
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.core.utils.remove
import com.telsaria.taxi.mobile.driver.core.utils.showProgress
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.BookingOutOfSyncEvent
import com.telsaria.taxi.mobile.driver.db.data.events.DriverNewsEvent
import com.telsaria.taxi.mobile.driver.db.data.events.Group
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardRedirect
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobResponse
import com.telsaria.taxi.mobile.driver.ui.chat.last.ChatLastMessagesFragment
import com.telsaria.taxi.mobile.driver.ui.chat.messages.ChatFragment
import com.telsaria.taxi.mobile.driver.ui.chat.messages.controller.ChatControllerFragment
import com.telsaria.taxi.mobile.driver.ui.chat.messages.passenger.ChatPassengerFragment
import com.telsaria.taxi.mobile.driver.ui.electricvehicle.dialogs.MileageDialog
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZonesFragment
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZonesMapFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobFullFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobSimpleFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.JobSeenFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.SelectCancelReasonActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.SelectDeclineReasonActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.bids.BidRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.AddReceiverActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangePaymentTypeActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.ChangeServiceActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditPassengerActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditWaitingTimeActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.RemovePassengerActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.StopActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinalPriceDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.vm.FinishJobViewModel
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryFragment
import com.telsaria.taxi.mobile.driver.ui.job.photos.JobPhotosFragment
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsContainerFragment
import com.telsaria.taxi.mobile.driver.ui.job.signature.SignatureContainerFragment
import com.telsaria.taxi.mobile.driver.ui.login.LoginContainerFragment
import com.telsaria.taxi.mobile.driver.ui.login.UpdateFragment
import com.telsaria.taxi.mobile.driver.ui.main.LogoutConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.MainFragment
import com.telsaria.taxi.mobile.driver.ui.main.MainMapFragment
import com.telsaria.taxi.mobile.driver.ui.main.NotificationFragment
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.GoChargingActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.LogoutViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.MileageActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.NoShowActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.TelephonyViewModel
import com.telsaria.taxi.mobile.driver.ui.mock_location_issue.MockLocationAlertDialog
import com.telsaria.taxi.mobile.driver.ui.news.DriverNewsFragment
import com.telsaria.taxi.mobile.driver.ui.news.MandatoryNewsDialog
import com.telsaria.taxi.mobile.driver.ui.news.vm.MandatoryNewsViewModel
import com.telsaria.taxi.mobile.driver.ui.payments.Payment3DSFragment
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentsFragment
import com.telsaria.taxi.mobile.driver.ui.rank.RankServiceQueueRecyclerFragment
import com.telsaria.taxi.mobile.driver.ui.rank.RanksFragment
import com.telsaria.taxi.mobile.driver.ui.relatetoarea.RelateToAreaEventDialog
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DownloadReportActionViewModel
import com.telsaria.taxi.mobile.driver.ui.start.LogoutFragment
import com.telsaria.taxi.mobile.driver.ui.start.PermissionsFragment
import com.telsaria.taxi.mobile.driver.ui.start.SplashScreenFragment
import com.telsaria.taxi.mobile.driver.ui.start.StartConditionsFragment
import com.telsaria.taxi.mobile.driver.ui.start.TermsAndConditionsFragment
import com.telsaria.taxi.mobile.driver.ui.sumup.BaseSumupFragment
import com.telsaria.taxi.mobile.driver.ui.update.UpdateAlertDialog
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

/**
 * The class and several members are open, so a subclass can supply its own view models, its own
 * message handling and its own finish-job handling. The companion starts whichever class the
 * injector names, so that subclass is the one the PendingIntents open.
 */
@ExperimentalCoroutinesApi
@OptIn(ExperimentalPagingApi::class)
open class MainActivity : AppCompatActivity() {

    /**
     * Activity-scoped. onCreate routes its state through observeFinishJobViewModel, which
     * subclasses can override.
     */
    open val finishJobModel: FinishJobViewModel by viewModels()
    /**
     * Holds the streams the activity routes from: screen state, map state, blocker dialogs,
     * relate-to-area events and unread app messages. It also serves the logout and chat requests.
     */
    open val viewModel: MainActivityViewModel by extViewModels()

    /**
     * These action view models are bound to this activity's scope, so each lives as long as the
     * activity and survives configuration changes. Their result states are observed in onCreate,
     * so progress, errors and toasts for them are shown here and not in the fragments.
     */
    private val addParcelReceiverViewModel: AddReceiverActionViewModel by viewModels()
    private val changeServiceActionViewModel: ChangeServiceActionViewModel by viewModels()
    private val changeStatusViewModel: ChangeStatusViewModel by extViewModels()
    private val downloadReportsViewModel: DownloadReportActionViewModel by viewModels()
    private val editPassengerViewModel: EditPassengerActionViewModel by viewModels()
    private val editWaitingTimeViewModel: EditWaitingTimeActionViewModel by viewModels()
    private val goChargingActionViewModel: GoChargingActionViewModel by viewModels()
    private val logoutViewModel: LogoutViewModel by viewModels()
    private val mandatoryNewsViewModel: MandatoryNewsViewModel by viewModels()
    private val meterPriceViewModel: MeterPriceActionViewModel by extViewModels()
    private val mileageViewModel: MileageActionViewModel by viewModels()
    private val noShowViewModel: NoShowActionViewModel by viewModels()
    private val paymentTypeActionViewModel: ChangePaymentTypeActionViewModel by viewModels()
    private val removePassengerViewModel: RemovePassengerActionViewModel by viewModels()
    private val selectCancelReasonViewModel: SelectCancelReasonActionViewModel by viewModels()
    private val selectDeclineReasonViewModel: SelectDeclineReasonActionViewModel by viewModels()
    private val stopActionViewModel: StopActionViewModel by viewModels()
    private val telephonyViewModel: TelephonyViewModel by extViewModels()

    /**
     * Sets up the window and registers every observer. LiveData delivers values only once the
     * activity is started, so no observer reacts before onCreate has finished.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only devices with a smallest width under 600dp are locked, so a 411dp phone is held in
        // portrait while a 600dp or wider tablet can rotate. The lint suppression covers this
        // orientation lock in code.
        if (resources.configuration.smallestScreenWidthDp < 600) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Every container id used by the transactions below (content, full-screen, dialog, map,
        // notification) comes from this layout.
        setContentView(R.layout.activity__main)

        // Keeps the display on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Paired with the unregister call in onDestroy.
        AudioVolumeObserver.registerAudioVolumeObserver()

        viewModel.blockerDialogState.observe(this) {
            Logger.i("Blocker dialog state = $it")
            when (it) {
                is BlockerDialogState.MockLocationAlert -> {
                    // Unlike the update alert below, this branch shows a new instance on every
                    // emission without checking for one already shown.
                    MockLocationAlertDialog()
                        .show(supportFragmentManager, FULLSCREEN_BACK_STACK_NAME)
                }
                is BlockerDialogState.UpdateAlert -> {
                    // The alert is skipped while the full-screen update screen is showing, and
                    // when a dialog with the update tag already exists, so repeated emissions
                    // leave one alert. The sound plays only when an alert is actually shown.
                    if (fullscreenFragment !is UpdateFragment
                        && supportFragmentManager.findFragmentByTag(UPDATE_DIALOG_TAG) == null
                    ) {
                        UpdateAlertDialog
                            .create(it.isForce, it.message, it.link)
                            .show(supportFragmentManager, UPDATE_DIALOG_TAG)

                        AudioVolumeObserver.onNotificationEvent("SOUND_APPLICATION_UPDATES")
                    }
                }
                is BlockerDialogState.MileageAlert -> {
                    showDialogFragment(MileageDialog.create())
                }
            }
        }

        // Main screen router: each State subclass maps to one branch. The branches choose the
        // container, whether the back stack grows, and which flow coroutine starts.
        viewModel.state.observe(this) { appState ->
            Logger.i("on screen state update = $appState")

            // Open dialogs are closed on every state change, before the new screen is chosen, so a
            // dialog from the old screen never stays over the new one.
            closeAllDialogs()

            when (appState) {
                is State.SplashScreen -> {
                    // The splash is added with no animation and no back-stack entry, so back
                    // cannot return to an empty content container.
                    addFragment(SplashScreenFragment.create(), false, animate = false)
                }
                is State.TermsAndConditions -> {
                    // The start screens replace each other in the content container without
                    // back-stack entries, so back cannot return to an earlier step.
                    replaceFragment(TermsAndConditionsFragment.create(), addToBackStack = false)
                }
                is State.Permissions -> {
                    replaceFragment(PermissionsFragment.create(), addToBackStack = false)
                }
                is State.StartConditions -> {
                    replaceFragment(StartConditionsFragment.create(), addToBackStack = false)
                }
                is State.Login -> {
                    replaceFragment(
                        LoginContainerFragment.create(appState.autoLogin, appState.autoUpdate),
                        addToBackStack = false
                    )
                }
                is State.Logout -> {
                    // Logging out tears down the UI in a fixed order: show progress, drop all
                    // fragments and the map, remove what is still in the content container, then
                    // show the logout screen and start the logout flow.
                    Logger.v("exitFromApp = ${appState.exitFromApp}")
                    showProgress(animate = true)

                    clearAllFragments()
                    viewModel.removeMainMapFragment()

                    val fragment = supportFragmentManager.findFragmentById(R.id.mainActivity_contentLayout)
                    if (fragment != null) {
                        // Removes a content fragment that may remain after the clearing above, so
                        // the replace below starts from an empty container.
                        supportFragmentManager.remove(fragment)
                    }
                    replaceFragment(
                        LogoutFragment.create(appState.autoLogin, appState.autoUpdate, appState.exitFromApp),
                        addToBackStack = false
                    )
                    // The flow runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed before it ends.
                    lifecycleScope.launch {
                        logoutFlow(this@MainActivity)
                    }
                }
                is State.LoadState -> {
                    // With the defaults, message is null, animate is false and transparentBg is
                    // true.
                    showProgress(appState.message, appState.animate, appState.transparentBg)
                }
                is State.EmptyDriver, is State.BookingInWork -> {
                    // Both driver states share one main screen. Full-screen layers and dialogs are
                    // cleared first, so the main screen is what remains visible.
                    clearFragmentStack(FULLSCREEN_BACK_STACK_NAME)
                    closeAllDialogs()

                    // MainFragment is created only when none exists, so switching between
                    // EmptyDriver and BookingInWork keeps the same instance and its state.
                    if (supportFragmentManager.fragments.any { it is MainFragment } == false) {
                        replaceFragment(MainFragment.create(), animate = false, addToBackStack = false)
                    }

                    // A new emptyDriverFlow coroutine is launched on each emission of either
                    // state.
                    lifecycleScope.launch {
                        emptyDriverFlow(this@MainActivity)
                    }

                    // The guard keeps repeated emissions from registering handleNonReadAppMessage
                    // more than once. Any existing observer satisfies the guard.
                    if (!viewModel.nonReadAppMessages.hasObservers()) {
                        viewModel.nonReadAppMessages.observe(this, ::handleNonReadAppMessage)
                    }
                }
                is State.JobSeen -> {
                    // Job-offer states clear the full-screen layers, the pending notification and
                    // all dialogs, so the offer fills the content container. It has no back-stack
                    // entry, so back cannot return to the previous screen.
                    clearFragmentStack(FULLSCREEN_BACK_STACK_NAME)
                    dismissNotification()
                    closeAllDialogs()
                    replaceFragment(
                        JobSeenFragment.create(appState.bookingId),
                        animate = false,
                        addToBackStack = false
                    )

                    lifecycleScope.launch { jobSeenFlow(this@MainActivity) }
                }
                is State.JobAcceptSimpleDetails -> {
                    // An opaque progress indicator is shown before the accept screen is placed.
                    // The same sequence follows the seen-job branch, and the accept flow is then
                    // launched.
                    showProgress(transparentBg = false)
                    clearFragmentStack(FULLSCREEN_BACK_STACK_NAME)
                    dismissNotification()
                    closeAllDialogs()
                    replaceFragment(
                        AcceptJobSimpleFragment.create(appState.bookingId),
                        animate = false,
                        addToBackStack = false
                    )
                    lifecycleScope.launch {
                        acceptJobSimpleFlow(this@MainActivity)
                    }
                }
                is State.JobAcceptFullDetails -> {
                    // Same sequence as the simple accept screen, with the full-details fragment
                    // and flow.
                    showProgress(transparentBg = false)
                    clearFragmentStack(FULLSCREEN_BACK_STACK_NAME)
                    dismissNotification()
                    closeAllDialogs()
                    replaceFragment(
                        AcceptJobFullFragment.create(appState.bookingId),
                        animate = false,
                        addToBackStack = false
                    )
                    lifecycleScope.launch {
                        acceptJobFullFlow(this@MainActivity)
                    }
                }
                is State.JobHistory -> {
                    // List screens are added to the full-screen container with a back stack
                    // entry. Detail screens opened from them replace them.
                    addFullscreenFragment(JobHistoryFragment.create())
                }
                is State.JobHistoryDetails -> {
                    // Because this is a replace in the full-screen container with a back-stack
                    // entry, pressing back removes the details and restores the list below.
                    replaceFullscreenFragmentFromRtl(JobHistoryDetailsFragment.create(appState.jobId))
                }
                is State.JobPhotos -> {
                    replaceFullscreenFragmentFromRtl(
                        JobPhotosFragment.create(appState.jobId)
                    )
                }
                is State.ScheduledJobs -> {
                    // Scheduled jobs follow the same pattern: the list is added as a new layer,
                    // and its details replace it.
                    addFullscreenFragment(ScheduledJobsContainerFragment.create())
                }
                is State.ScheduledJobDetails -> {
                    replaceFullscreenFragmentFromRtl(ScheduledJobDetailsFragment.create(appState.item))
                }
                is State.Bids -> {
                    // Bids and heat zones take turns as the top layer. If heat zones are on top,
                    // they are popped first so the layers do not pile up. The pop is queued before
                    // the add is committed, so it runs first.
                    if (fullscreenFragment is PrebooksHeatZonesFragment) {
                        supportFragmentManager.popBackStack()
                    }
                    addFullscreenFragment(BidRecyclerFragment.create(appState.bidsButtonPosition))
                }
                is State.BidDetails -> {
                    replaceFullscreenFragmentFromRtl(BidDetailsFragment.create(appState.bidId))
                }
                is State.PrebooksHeatZones -> {
                    // The mirror case of the bids branch: an open bids list is popped before heat
                    // zones are added.
                    if (fullscreenFragment is BidRecyclerFragment) {
                        supportFragmentManager.popBackStack()
                    }
                    addFullscreenFragment(PrebooksHeatZonesFragment.create())
                }
                is State.Payments -> {
                    // finishWhenSuccess and successRequestKey default to false and null.
                    replaceFullscreenFragmentFromRtl(
                        PaymentsFragment.create(
                            finishWhenSuccess = appState.finishWhenSuccess,
                            successRequestKey = appState.successRequestKey
                        )
                    )
                }
                is State.DriverNews -> {
                    replaceFullscreenFragmentFromRtl(DriverNewsFragment())
                }
                is State.PrebooksHeatZonesMap -> {
                    // center can be null. It is passed unchanged to the map screen.
                    replaceFullscreenFragmentFromRtl(PrebooksHeatZonesMapFragment.create(appState.heatZoneId, appState.center))
                }
                is State.Ranks -> {
                    replaceFullscreenFragmentFromRtl(RanksFragment.create())
                }
                is State.RankServices -> {
                    replaceFullscreenFragmentFromRtl(RankServiceQueueRecyclerFragment.create(appState.rank))
                }
                is State.SearchAddress -> {
                    replaceFullscreenFragmentFromRtl(SearchAddressFragment.create(
                        bookingId = appState.bookingId,
                        mode = appState.editMode,
                        stopsSize = appState.stopSize,
                        stop = appState.stop
                    ))
                }
                is State.ChatMessages -> {
                    replaceFullscreenFragmentFromRtl(ChatLastMessagesFragment.create())
                }
                is State.ChatPassenger -> {
                    // Reopening the passenger chat that is already showing for the same owner does
                    // nothing. The comparison reads the fragment's ARG_OWNER_ID argument. If that
                    // argument is missing or not a UUID, the cast gives null, which never equals
                    // the non-null ownerId, so the screen is replaced.
                    val currFragment = fullscreenFragment
                    if (currFragment is ChatPassengerFragment &&
                        currFragment.arguments?.getSerializable("ARG_OWNER_ID") as? UUID == appState.ownerId) {
                        // Leaves only this observer call, so no other branch runs for this
                        // emission.
                        return@observe
                    }

                    replaceFullscreenFragmentFromRtl(
                        ChatPassengerFragment.create(appState.ownerId, appState.passengerName, appState.isEnabled)
                    )
                }
                is State.ChatController -> {
                    // The controller chat is placed only when it is not already on top, so
                    // repeated requests do not restart it.
                    if (fullscreenFragment !is ChatControllerFragment) {
                        replaceFullscreenFragmentFromRtl(ChatControllerFragment.create())
                    }
                }
                is State.Update -> {
                    // The update screen is placed in the full-screen container, which is also what
                    // the update-alert check in the blocker observer looks at.
                    replaceFullscreenFragmentFromRtl(UpdateFragment.create(true))
                }
                is State.Signature -> {
                    replaceFullscreenFragmentFromRtl(SignatureContainerFragment.create(
                        bookingId = appState.bookingId,
                        stopId = appState.stopId,
                        passengerId = appState.passengerId,
                        nextStatus = appState.nextStatus
                    ))
                }
                is State.SignatureTaken -> {
                    // When the signature is done, the full-screen layers that held it are cleared.
                    // The job status then changes only if a next status was carried; with null,
                    // the screens simply close.
                    clearFragmentStack(FULLSCREEN_BACK_STACK_NAME)
                    appState.nextStatus?.let { changeStatusViewModel.changeStatus(it) }
                }
                is State.Payment3DS -> {
                    replaceFullscreenFragmentFromRtl(Payment3DSFragment.create(appState.requestKey, appState.redirect))
                }
                is State.SumupFlowState -> {
                    // bookingId can be null. It is passed as is to the payment screen.
                    replaceFullscreenFragmentFromRtl(BaseSumupFragment.create(appState.bookingId))
                }
            }
        }

        // The map has its own container. Added places a MainMapFragment through addIfNull. Any
        // other value removes the first MainMapFragment found among all the manager's fragments.
        viewModel.mapState.observe(this) { mapState ->
            Logger.v("on main map state update = $mapState")

            if (mapState is MapState.Added) {
                supportFragmentManager.addIfNull(
                    R.id.mainActivity_mapLayout,
                    MainMapFragment.create(
                        clearWaypoints = false,
                        showControlsInState = 0,
                        forceStatusActionItemVisible = false
                    )
                )
            } else {
                supportFragmentManager.fragments.filterIsInstance<MainMapFragment>().firstOrNull()?.let {
                    supportFragmentManager.remove(it)
                }
            }
        }

        //logout data
        LogoutLiveData.observe(this) { state ->
            when (state) {
                LogoutLiveData.State.REFRESH_TOKEN -> {
                    showProgress(getString(R.string.mainActivity_progress_refreshingToken))
                }
                LogoutLiveData.State.UNAUTHORIZED -> {
                    viewModel.logout(finishApp = false, useCurrAuthToken = true)
                }
                else -> {
                    hideProgress()
                }
            }
        }

        // relate to area event dialog
        viewModel.relateToAreaEvents.observe(this) { event ->
            Logger.v("RelateToAreaEventDialog: $event")

            // This is null when the dialog container is empty or holds another kind of dialog.
            val relateToAreaEventDialog = dialogFragment as? RelateToAreaEventDialog

            // The open area dialog closes once an event of its own type arrives marked as handled.
            if (relateToAreaEventDialog != null && event.type == relateToAreaEventDialog.eventType && event.handled) {
                relateToAreaEventDialog.dismiss()
            }

            // A new dialog is requested only when the event's type differs from the open dialog's
            // type (or no such dialog is open), and the event is active and needs a reaction. For
            // example, with a type-A dialog open, a new active type-A event changes nothing, while
            // an active type-B event that needs a reaction requests a type-B dialog.
            if (relateToAreaEventDialog?.eventType != event.type && event.isActive && event.isReactionRequired) {
                if (event.isDropIn5) {
                    AudioVolumeObserver.onNotificationEvent("SOUND_DROP_IN_5_EVENT")
                }

                showDialogFragment(RelateToAreaEventDialog.create(event))
            }
        }

        // Routed through an open method so a subclass can change how finishing a job is presented.
        finishJobModel.state.observe(this) {
            observeFinishJobViewModel(it)
        }

        // These models share the standard handling: progress while loading, an error dialog on
        // failure, and progress hidden otherwise.
        observeActionState(paymentTypeActionViewModel)
        observeActionState(editPassengerViewModel)
        observeActionState(editWaitingTimeViewModel)
        observeActionState(stopActionViewModel)
        observeActionState(removePassengerViewModel)
        observeActionState(selectCancelReasonViewModel)
        observeActionState(selectDeclineReasonViewModel)
        observeActionState(addParcelReceiverViewModel)
        observeActionState(changeServiceActionViewModel)

        // Only the state that carries news is handled. Other states of this model are ignored.
        mandatoryNewsViewModel.state.observe(this) {
            if (it is MandatoryNewsViewModel.State.ShowMandatoryNewsState) {
                handleMandatoryNews(it.news)
            }
        }

        // On success, the payload is read as a string resource id and shown as a toast. A payload
        // that is not an Int shows nothing.
        observeActionState(noShowViewModel) { screenState ->
            if (screenState is ScreenState.Success<*>) {
                (screenState.data as? Int)?.let { msgResId -> showToast(getString(msgResId)) }
            }
        }

        // Downloading reports shows its own progress message. Success hides it and, for a non-zero
        // count, shows a toast such as "3" plus the plural of document. A count of zero gives no
        // toast. Failure shows an error dialog.
        downloadReportsViewModel.state.observe(this) { screenState ->
            if (screenState is ScreenState.Loading) {
                showProgress(getString(R.string.downloadReports_progress_message))
            } else if (screenState is ScreenState.Success<*>) {
                hideProgress()

                val cnt = (screenState.data as? Int)
                if (cnt != null && cnt.isZeroOrNull().isFalse) {
                    showToast(
                        getString(
                            R.string.downloadReports_successDownloadMsg,
                            cnt,
                            resources.getQuantityString(R.plurals.count_document, cnt)
                        )
                    )
                }
            } else if (screenState is ScreenState.Error) {
                hideProgress()

                showErrorDialogFragment(screenState)
            }
        }
        // Only failures of the charging action are shown. All other states are ignored here.
        goChargingActionViewModel.state.observe(this) { screenState ->
            if (screenState is ScreenState.Error) {
                showErrorDialogFragment(screenState)
            }
        }

        // Empty means no amount was entered, so it gets a prompt toast instead of an error dialog.
        meterPriceViewModel.state.observe(this) { screenState ->
            if (screenState is ScreenState.Loading) {
                showProgress()
            } else if (screenState is ScreenState.Success<*>) {
                hideProgress()
                showToast(getString(R.string.meterPriceDialog_priceUpdatedToast))
            } else if (screenState is ScreenState.Empty) {
                hideProgress()
                showToast(getString(R.string.meterPriceDialog_enterAmountToast))
            } else if (screenState is ScreenState.Error) {
                hideProgress()
                showErrorDialogFragment(screenState)
            }
        }
        //update mileage action
        mileageViewModel.state.observe(this) { screenState ->
            if (screenState is ScreenState.Success<*>) {
                showToast(getString(R.string.mileageDialog_updatedToast))
            } else if (screenState is ScreenState.Empty) {
                showToast(getString(R.string.mileageDialog_enterMileageToast))
            } else if (screenState is ScreenState.Error) {
                showErrorDialogFragment(screenState)
            }
        }

        //telephony voice request
        telephonyViewModel.state.observe(this) { screenState ->
            if (screenState is ScreenState.Loading) {
                showProgress(getString(R.string.telephony_voiceRequest_loading))
            } else if (screenState is ScreenState.Empty || screenState is ScreenState.Success<*>) {
                hideProgress()
                showToast(getString(R.string.telephony_voiceRequest_success))
            } else if (screenState is ScreenState.Error) {
                hideProgress()
                showErrorDialogFragment(screenState)
            } else if (screenState is TelephonyViewModel.State.CallUnavailableState) {
                hideProgress()
                showDialogFragment( MessageDialog.create(message = screenState.message))
            } else if (screenState is TelephonyViewModel.State.CallIntentState) {
                startActivity(screenState.intent)
            }
        }

        //logout
        logoutViewModel.state.observe(this) { screenState ->
            when (screenState) {
                is ScreenState.Success<*> -> {
                    showDialogFragment(LogoutConfirmDialog.create(resetLocalState = (screenState.data as? Boolean).isTrue))
                }
                is ScreenState.Error -> {
                    val msg = screenState.msgResId?.let { getString(it) } ?: screenState.msg
                    ?: getString(R.string.serverError)
                    showDialogFragment(MessageDialog.create(message = msg))
                }
            }
        }
    }

    /**
     * Unregisters the volume observer before the superclass teardown, pairing the registration in
     * onCreate.
     */
    override fun onDestroy() {
        AudioVolumeObserver.unregisterAudioVolumeObserver()
        super.onDestroy()
    }

    /**
     * The companion's intents use SINGLE_TOP with CLEAR_TOP, so a running instance receives them
     * here. The controller-chat extra is checked first, so if both flags are present only the
     * controller chat opens. The passenger chat opens with an empty name and enabled.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            Logger.v("handleMainServiceIntent")
            if (it.hasExtra(SHOW_CONTROLLER_CHAT).isTrue) {
                viewModel.showChatControllerFragment(it.getSerializableExtra(OWNER_ID) as UUID)
            } else if (it.hasExtra(SHOW_PASSENGER_CHAT).isTrue) {
                viewModel.showChatPassengerFragment(it.getSerializableExtra(OWNER_ID) as UUID, "", true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // While this activity is in front, the hardware volume keys adjust the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /**
     * The back press goes to the top-most layer: the dialog container, then full-screen, then
     * content. Only the first non-empty container is checked. If its fragment implements
     * SystemBackController, that fragment handles back entirely. Otherwise the default behaviour
     * runs.
     */
    override fun onBackPressed() {
        Logger.i("onBackPressed")

        val topFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.mainActivity_dialogLayout)
            ?: supportFragmentManager.findFragmentById(R.id.mainActivity_fullscreenLayout)
            ?: supportFragmentManager.findFragmentById(R.id.mainActivity_contentLayout)

        if (topFragment is SystemBackController) topFragment.onBackPressed()
        else superOnBackPressed()
    }

    /**
     * Adds on top of the container's current fragments, so those stay alive below. By default it
     * has no animation, and its four animation ids are 0. commitAllowingStateLoss lets the
     * transaction run even after the state has been saved, at the cost that it may be missing when
     * the activity is restored.
     */
    private fun addFragment(
        fragment: Fragment,
        addToBackStack: Boolean = true,
        backStackName: String = MAIN_BACK_STACK_NAME,
        animate: Boolean = false,
        @AnimatorRes @AnimRes enter: Int = 0,
        @AnimatorRes @AnimRes exit: Int = 0,
        @AnimatorRes @AnimRes popEnter: Int = 0,
        @AnimatorRes @AnimRes popExit: Int = 0,
        @IdRes contentLayout: Int = R.id.mainActivity_contentLayout
    ) {
        supportFragmentManager.beginTransaction().also {
            if (animate) it.setCustomAnimations(enter, exit, popEnter, popExit)
            it.add(contentLayout, fragment)
            if (addToBackStack) it.addToBackStack(backStackName)
            it.commitAllowingStateLoss()
        }
    }

    /**
     * Removes whatever is in the container and puts the fragment in its place. The defaults fade
     * in and out, with no animation on pop-enter. With the default back-stack entry, pressing back
     * brings the previous fragment back.
     */
    fun replaceFragment(
        fragment: Fragment,
        animate: Boolean = true,
        addToBackStack: Boolean = true,
        backStackName: String? = MAIN_BACK_STACK_NAME,
        @AnimatorRes @AnimRes enter: Int = R.anim.anim_fade_in,
        @AnimatorRes @AnimRes exit: Int = R.anim.anim_fade_out,
        @AnimatorRes @AnimRes popEnter: Int = 0,
        @AnimatorRes @AnimRes popExit: Int = R.anim.anim_fade_out,
        @IdRes contentLayout: Int = R.id.mainActivity_contentLayout
    ) {
        supportFragmentManager.beginTransaction().also {
            if (animate) it.setCustomAnimations(enter, exit, popEnter, popExit)
            it.replace(contentLayout, fragment)
            if (addToBackStack) it.addToBackStack(backStackName)
            it.commitAllowingStateLoss()
        }
    }

    /**
     * Every full-screen layer is pushed with a back-stack entry under the full-screen name, so
     * back or a clear of that name removes it.
     */
    private fun addFullscreenFragment(
        fragment: Fragment,
        backStackName: String = FULLSCREEN_BACK_STACK_NAME,
        animate: Boolean = true,
        @AnimatorRes @AnimRes enter: Int = R.anim.anim_slide_enter_rtl,
        @AnimatorRes @AnimRes exit: Int = R.anim.anim_slide_exit_ltr,
        @AnimatorRes @AnimRes popEnter: Int = R.anim.anim_slide_enter_rtl,
        @AnimatorRes @AnimRes popExit: Int = R.anim.anim_slide_exit_ltr
    ) {
        // Full-screen fragments are added on top with a back stack entry, so the fragments
        // below them stay alive under the new layer.
        addFragment(
            fragment = fragment,
            addToBackStack = true,
            backStackName = backStackName,
            animate = animate,
            enter = enter,
            exit = exit,
            popEnter = popEnter,
            popExit = popExit,
            contentLayout = R.id.mainActivity_fullscreenLayout
        )
    }

    /**
     * Slides the new screen in from the right. Popping slides the old screen back from the left,
     * so going back moves in the opposite direction.
     */
    private fun replaceFragmentFromRtl(
        fragment: Fragment,
        backStackName: String? = MAIN_BACK_STACK_NAME,
        addToBackStack: Boolean = true,
        @IdRes contentLayout: Int = R.id.mainActivity_contentLayout
    ) {
        replaceFragment(
            fragment = fragment,
            animate = true,
            addToBackStack = addToBackStack,
            backStackName = backStackName,
            enter = R.anim.anim_slide_enter_rtl,
            exit = R.anim.anim_slide_exit_rtl,
            popEnter = R.anim.anim_slide_enter_ltr,
            popExit = R.anim.anim_slide_exit_ltr,
            contentLayout = contentLayout
        )
    }

    /**
     * Full-screen screens share FULLSCREEN_BACK_STACK_NAME. The router passes this same name to
     * clearFragmentStack when a state needs all full-screen layers gone.
     */
    fun replaceFullscreenFragmentFromRtl(
        fragment: Fragment,
        backStackName: String? = FULLSCREEN_BACK_STACK_NAME,
        addToBackStack: Boolean = true
    ) {
        replaceFragmentFromRtl(
            fragment = fragment,
            backStackName = backStackName,
            addToBackStack = addToBackStack,
            contentLayout = R.id.mainActivity_fullscreenLayout
        )
    }

    /**
     * At most one mandatory-news dialog exists at a time, because every fragment in the manager is
     * checked. The notification sound plays only when a new dialog is actually shown.
     */
    private fun handleMandatoryNews(news: com.telsaria.taxi.mobile.driver.db.data.DriverNews) {
        if (supportFragmentManager.fragments.any { isMandatoryNewsDialog(it) }) {
            return //dialog already shown
        }

        MandatoryNewsDialog
            .create(news)
            .show(supportFragmentManager, FULLSCREEN_BACK_STACK_NAME)

        AudioVolumeObserver.onNotificationEvent(Group.OTHER.notificationPref)
    }

    /**
     * The first matching branch decides. An out-of-sync booking clears full-screen layers and
     * dialogs, then still shows a notification. A chat event while a chat screen is on top is
     * marked read and only plays a sound. A rank event while a rank screen is on top removes that
     * screen, then notifies. News that must be read, or news while the news screen is on top, is
     * dropped.
     */
    open fun handleNonReadAppMessage(message: AppEventMessage) {
        Logger.d("Handle non read app event: ${message.eventMessage}")
        when {
            message is BookingOutOfSyncEvent -> {
                clearFragmentStack(FULLSCREEN_BACK_STACK_NAME)
                closeAllDialogs()
            }
            message.group == Group.CHAT && isFullscreenChat(fullscreenFragment) -> {
                viewModel.setAppEventsAsRead(Group.CHAT)
                AudioVolumeObserver.onNotificationEvent(message.group.notificationPref)
                return
            }
            message.group == Group.RANK_EVENTS && isFullscreenRank(fullscreenFragment) -> {
                // The branch condition has already established that the top full-screen fragment
                // is a rank screen, so the fragment is non-null here.
                supportFragmentManager.beginTransaction().remove(fullscreenFragment!!).commitAllowingStateLoss()
            }
            message is DriverNewsEvent -> {
                if (message.news.readRequired) {
                    return
                }

                if (isFullscreenDriverNews(fullscreenFragment)) {
                    return
                }
            }
        }

        // The notification container's fragment is asked whether it already shows this message, so
        // the same message is not posted twice.
        if ((notificationFragment as? NotificationFragment)?.isShownMessage(message).isTrue) {
            Logger.d("Notification already shown: ${message.eventMessage}")
        } else {
            showNotification(message)
        }
    }

    /**
     * An empty hook. observeFinishJobViewModel calls it when a finished job has no price to show.
     */
    open fun doAfterFinishJob() { }

    /**
     * On success, a FinishJobResponse with a price opens the final-price dialog. Without a price,
     * the subclass hook runs. A payload of any other type only hides the progress.
     */
    open fun observeFinishJobViewModel(screenState: ScreenState) {
        when (screenState) {
            is ScreenState.Loading -> showProgress()
            is ScreenState.Success<*> -> {
                hideProgress()
                (screenState.data as? FinishJobResponse)?.let {
                    if (it.price == null) {
                        doAfterFinishJob()
                    } else {
                        FinalPriceDialog
                            .create(it.number, it.price!!)
                            .show(supportFragmentManager, FULLSCREEN_BACK_STACK_NAME)
                    }
                }

            }
            is ScreenState.Error -> {
                hideProgress()
                showErrorDialogFragment(screenState)
            }
            is ScreenState.Empty -> {
                hideProgress()
            }

        }
    }

    /**
     * Passes the request to the first MainFragment in the manager. It does nothing if none is
     * attached.
     */
    fun showJobDetails() {
        supportFragmentManager.fragments.filterIsInstance<MainFragment>().firstOrNull()?.showJobDetails()
    }

    /**
     * findFragmentById returns the most recently added fragment in the container, so this is the
     * layer currently on top. It is null when the container is empty.
     */
    private val fullscreenFragment: Fragment? get() = supportFragmentManager.findFragmentById(R.id.mainActivity_fullscreenLayout)

    @ExperimentalPagingApi
    private fun isFullscreenChat(fragment: Fragment?): Boolean {
        return fragment is ChatLastMessagesFragment || fragment is ChatFragment
    }

    private fun isFullscreenDriverNews(fragment: Fragment?): Boolean {
        return fragment is DriverNewsFragment
    }

    private fun isFullscreenRank(fragment: Fragment?): Boolean {
        return fragment is RanksFragment || fragment is RankServiceQueueRecyclerFragment
    }
    /**
     * These look up the top fragment in their containers each time they are read. The map getter
     * gives null when the map container holds something else.
     */
    private val notificationFragment get() = supportFragmentManager.findFragmentById(R.id.mainActivity_notificationLayout)
    val dialogFragment: Fragment? get() = supportFragmentManager.findFragmentById(R.id.mainActivity_dialogLayout)
    val mapFragment: MainMapFragment? get() = supportFragmentManager.findFragmentById(R.id.mainActivity_mapLayout) as? MainMapFragment

    private fun isMandatoryNewsDialog(fragment: Fragment?): Boolean {
        return fragment is MandatoryNewsDialog
    }

    /**
     * Standard handling for action models: Loading shows progress, Error hides it and shows a
     * dialog, and every other state hides it. extraAction then runs for every state, after that
     * handling.
     */
    private fun observeActionState(model: BaseViewModel, extraAction: (screenState: ScreenState) -> Unit = {}) {
        model.state.observe(this) { screenState ->
            when (screenState) {
                is ScreenState.Loading -> showProgress()
                is ScreenState.Error -> {
                    hideProgress()
                    showErrorDialogFragment(screenState)
                }
                else -> hideProgress()
            }
            extraAction(screenState)
        }
    }

    /**
     * Gives the default back behaviour. onBackPressed uses it when the top fragment does not
     * handle back itself.
     */
    fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * Map presence, separate from screen state, so the map fragment can live independently of the
     * content screens.
     */
    sealed class MapState : ScreenState() {
        object Added : MapState()
        object Removed: MapState()
    }

    /**
     * Blocking alerts, routed by their own observer and not closed by the state router's own
     * changes.
     */
    sealed class BlockerDialogState : ScreenState() {
        object MockLocationAlert : BlockerDialogState()
        /**
         * message and link are optional and go straight to UpdateAlertDialog.create. isForce is
         * passed along with them.
         */
        class UpdateAlert(
            val isForce: Boolean,
            val message: String? = null,
            val link: String? = null
        ) : BlockerDialogState()

        object MileageAlert: BlockerDialogState()
    }

    /**
     * One subclass per screen or transition the router handles. The data classes compare equal by
     * bookingId, while the plain classes compare by identity.
     */
    sealed class State : ScreenState() {
        object SplashScreen : State()
        object TermsAndConditions : State()
        object Permissions : State()
        object StartConditions : State()

        /**
         * The defaults give a progress indicator with no message, no animation and a transparent
         * background.
         */
        class LoadState(
            val message: String? = null,
            val animate: Boolean = false,
            val transparentBg: Boolean = true
        ) : State()

        class Login(
            val errorMsg: String?,
            val autoLogin: Boolean,
            val autoUpdate: Boolean
        ) : State()

        /**
         * exitFromApp, autoLogin and autoUpdate are forwarded to LogoutFragment.create.
         */
        class Logout(
            val exitFromApp: Boolean,
            @StringRes val errorResId: Int? = null,
            val autoLogin: Boolean = false,
            val autoUpdate: Boolean = false,
        ) : State()

        object EmptyDriver : State()
        object BookingInWork : State()
        data class JobSeen(val bookingId: UUID) : State()

        data class JobAcceptSimpleDetails(val bookingId: UUID) : State()
        data class JobAcceptFullDetails(val bookingId: UUID) : State()

        object JobHistory : State()
        class JobHistoryDetails(val jobId: UUID) : State()
        class JobPhotos(val jobId: UUID) : State()
        object ScheduledJobs : State()
        class ScheduledJobDetails(val item: ScheduledJob) : State()
        /**
         * bidsButtonPosition is nullable and is forwarded as is to BidRecyclerFragment.create.
         */
        class Bids(val bidsButtonPosition: IntArray?) : State()
        class BidDetails(val bidId: UUID) : State()
        object PrebooksHeatZones : State()
        object DriverNews : State()
        class Payments(val finishWhenSuccess: Boolean = false, val successRequestKey: String? = null) : State()
        class PrebooksHeatZonesMap(val heatZoneId: UUID, val center: LatLng?) : State()
        object Ranks : State()
        class RankServices(val rank: Rank) : State()
        /**
         * The fields map one to one to SearchAddressFragment.create's bookingId, mode, stopsSize
         * and stop. stop is nullable.
         */
        class SearchAddress(
            val bookingId: UUID,
            val editMode: SearchAddressFragment.Mode,
            val stopSize: Int,
            val stop: Stop?
        ) : State()

        /**
         * nextStatus is passed to the signature screen. SignatureTaken carries a next status back
         * so the router can apply it.
         */
        class Signature(
            val bookingId: UUID,
            val stopId: UUID,
            val passengerId: UUID,
            val nextStatus: JobStatus?
        ): State()

        /**
         * When not null, nextStatus goes to ChangeStatusViewModel.changeStatus after the
         * full-screen stack is cleared.
         */
        class SignatureTaken(val nextStatus: JobStatus?) : State()

        object ChatMessages : State()
        class ChatPassenger(val ownerId: UUID, val passengerName: String, val isEnabled: Boolean) : State()
        object ChatController : State()
        object Update : State()

        class Payment3DS(
            val requestKey: String,
            val redirect: CreditCardRedirect
        ) : State()

        class SumupFlowState(val bookingId: UUID?) : State()
    }

    /**
     * Back-stack names, dialog tag, intent extra keys and PendingIntent builders shared by the
     * activity and its callers.
     */
    companion object {
        /**
         * The two back-stack names separate content-container history from full-screen layers, so
         * each group can be cleared on its own.
         */
        const val MAIN_BACK_STACK_NAME = "MAIN_BACK_STACK_NAME"
        const val FULLSCREEN_BACK_STACK_NAME = "FULLSCREEN_BACK_STACK_NAME"
        private const val SQUARE_APP_NOT_INSTALL_DIALOG_KEY =
            "SQUARE_APP_NOT_INSTALL_DIALOG_KEY"

        /**
         * The tag the blocker observer looks for to keep a single update alert.
         */
        const val UPDATE_DIALOG_TAG = "UPDATE_DIALOG_TAG"

        /**
         * The extra keys onNewIntent reads. OWNER_ID must hold a UUID, because onNewIntent casts
         * it directly.
         */
        const val SHOW_CONTROLLER_CHAT = "SHOW_CONTROLLER_CHAT"
        const val SHOW_PASSENGER_CHAT = "SHOW_PASSENGER_CHAT"
        const val OWNER_ID = "OWNER_ID"

        /**
         * SINGLE_TOP with CLEAR_TOP brings an existing instance forward and delivers the intent to
         * onNewIntent. FLAG_IMMUTABLE is required for PendingIntents on newer Android. Every call
         * uses request code 0 and the same component, and PendingIntent identity ignores extras,
         * so FLAG_UPDATE_CURRENT means each call returns the same PendingIntent with the latest
         * extras.
         */
        private fun pendingIntent(
            context: Context,
            intentFlags: Int = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            pendingIntentFlags: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            intentExtras: Bundle? = null
        ): PendingIntent {
            // The activity class comes from the injector, so the intent can start a subclass of
            // this activity.
            val intent = Intent(context, getActivityInjector().mainActivityClass)
            intent.flags = intentFlags
            intent.extras?.let {
                (it.clone() as? Bundle)?.let {
                    for(key in it.keySet())
                        intent.removeExtra(key)
                }
            }

            // The caller's extras are added last, on top of the flags set above.
            intentExtras?.let { intent.putExtras(intentExtras) }

            return PendingIntent.getActivity(context, 0, intent, pendingIntentFlags)
        }

        /**
         * Carries no chat extras, so onNewIntent takes neither chat branch and the activity just
         * comes to the front.
         */
        fun openActivity(context: Context): PendingIntent {
            return pendingIntent(context = context)
        }

        /**
         * Sets the controller-chat flag and the owner UUID that onNewIntent passes to
         * showChatControllerFragment.
         */
        fun showControllerChat(context: Context, ownerId: UUID): PendingIntent {
            return pendingIntent(
                context = context,
                intentExtras = bundleOf().apply {
                    putBoolean(SHOW_CONTROLLER_CHAT, true)
                    putSerializable(OWNER_ID, ownerId)
                }
            )
        }

        /**
         * Sets the passenger-chat flag and the owner UUID. onNewIntent opens that chat with an
         * empty passenger name.
         */
        fun showPassengerChat(context: Context, ownerId: UUID): PendingIntent {
            return pendingIntent(
                context = context,
                intentExtras = bundleOf().apply {
                    putBoolean(SHOW_PASSENGER_CHAT, true)
                    putSerializable(OWNER_ID, ownerId)
                }
            )
        }
    }


}
