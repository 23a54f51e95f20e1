/*
 * Runs the driver app's long-lived background work as an Android foreground service. On creation
 * it posts its notification, then starts coroutine jobs tied to its own lifecycle for location,
 * instructions, ranks, bids, taximeter, updates, chargers, passenger location and stability-issue
 * reporting. Two view models, held in the service's own ViewModelStore, supply location, sensor
 * state and overlay widget state, and clicks on the widget open activity screens. The companion
 * starts and binds the service, keeps the binder handed to a static connection, and forwards calls
 * through it, so those calls do nothing until the connection has delivered the binder.
 */
package com.telsaria.taxi.mobile.driver.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.injector.serviceInjector
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.IncomingChatMessageEvent
import com.telsaria.taxi.mobile.driver.service.vm.MainServiceViewModel
import com.telsaria.taxi.mobile.driver.service.vm.OverlayWidgetViewModel
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.overlay.OverlayWidget
import com.telsaria.taxi.mobile.driver.ui.overlay.WidgetMessage
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Implements ViewModelStoreOwner so the viewModels delegates below can keep their view models in
 * this service's own store.
 */
open class MainForegroundService : LifecycleService(), ViewModelStoreOwner {

    /**
     * Cleared in onDestroy, which ends both view models together with the service.
     */
    override val viewModelStore: ViewModelStore = ViewModelStore()

    private val serviceViewModel by viewModels<MainServiceViewModel>()
    private val overlayWidgetViewModel by viewModels<OverlayWidgetViewModel>()

    /**
     * Built lazily on first access, which happens in onCreate when its state observer and click
     * listener are attached.
     */
    private val overlayWidget by lazy {
        OverlayWidget(this)
    }

    /**
     * Kept so that a repeated request replaces the pending send, and so that the arrival of the
     * push cancels the send.
     */
    private var requestTestPushJob: Job? = null
    internal var updateRankDetailsJob: Job? = null
    internal var taximeterJob: Job? = null

    internal var bidsCountJob: Job? = null

    /**
     * LifecycleService needs super.onBind to advance its lifecycle. Each bind returns a new
     * MainServiceBinder wrapping this instance, and the companion's connection stores it.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        Logger.v("MainForegroundService onBind: ${javaClass}")
        return getBinder()
    }

    override fun onCreate() {
        super.onCreate()
        Logger.v("MainForegroundService: onCreate")
        // Called before any job starts. A service started through
        // ContextCompat.startForegroundService must call startForeground promptly, or the system
        // stops the app.
        startForegroundService()

        // Each location value is saved in its own coroutine. Coroutines in lifecycleScope are
        // cancelled once the service is destroyed.
        serviceViewModel.location.observe(this) { location ->
            lifecycleScope.launch {
                saveLocationInDb(location)
            }
        }
        launchInstructionService()
        launchLocationJob()
        launchRankService()
        launchRelateToAreaService()
        requestTestPush()
        launchIssueEventsObserve()
        launchStabilityIssueScheduler()
        launchTaximeterJob()
        launchBidsCountJob()
        launchUpdateJob()
        launchGetChargersJob()
        launchPassengerLocationUpdateJob()

        // Keeps the overlay in step with the view model's state for as long as the service is
        // alive.
        overlayWidgetViewModel.state.observe(this) {
            overlayWidget.setState(it)
        }
        overlayWidget.setOnClickListener { message -> handleOnClick(message) }
    }

    override fun onDestroy() {
        Logger.v("MainForegroundService: onDestroy")
        // Hides the overlay and clears the view models before super.onDestroy moves the lifecycle
        // to DESTROYED, which cancels every lifecycleScope coroutine.
        overlayWidget.setState(OverlayWidget.State.Gone)
        viewModelStore.clear()
        RelateToAreaService.stop()
        super.onDestroy()
    }

    /**
     * A null message or an area event opens the main activity. A chat event from the controller or
     * the passenger is first handed to the view model, then opens that chat by its owner id, and
     * the `!!` throws if that id is null. An app event is handed over and opens the main activity.
     * Messages matching no branch are only logged.
     */
    private fun handleOnClick(it: WidgetMessage?) {
        Logger.i("On widget click: $it")
        when {
            it == null || it is RelateToAreaEvent ->
                MainActivity.openActivity(this).send()
            it is IncomingChatMessageEvent && it.isController -> {
                overlayWidgetViewModel.processMessage(it)
                MainActivity.showControllerChat(this, it.chatMessage.ownerId!!).send()
            }
            it is IncomingChatMessageEvent && it.isPassenger -> {
                overlayWidgetViewModel.processMessage(it)
                MainActivity.showPassengerChat(this, it.chatMessage.ownerId!!).send()
            }
            it is AppEventMessage -> {
                overlayWidgetViewModel.processMessage(it)
                MainActivity.openActivity(this).send()
            }
        }
    }

    /**
     * Each call adds another coroutine that reruns syncInstructions each time the lifecycle
     * reaches STARTED. Earlier calls are not cancelled until the service is destroyed.
     */
    fun synchronizeInstructionsAsync() {
        Logger.v("synchronizeInstructionsAsync")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                syncInstructions()
            }
        }
    }

    private fun getBinder(): MainServiceBinder = MainServiceBinder(this)

    private fun launchUpdateJob() {
        Logger.d("launchUpdateJob")
        lifecycleScope.launch {
            // With CREATED the block runs from creation until destroy. With STARTED, as in the
            // location and instruction jobs, it waits until the service has been started or bound.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                runUpdateJob()
            }
        }
    }

    private fun launchRelateToAreaService() {
        Logger.v("launchRelateToAreaService")
        // Not wrapped in repeatOnLifecycle, so it runs once until the scope is cancelled.
        lifecycleScope.launch {
            observeRelateToArea()
        }
    }

    private fun launchRankService() {
        Logger.d("launchRankService")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeRankStatus()
            }
        }
    }

    private fun launchLocationJob() {
        Logger.d("launchLocationJob")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectLocation()
            }
        }
    }

    private fun launchInstructionService() {
        Logger.d("launchInstructionService")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectInstructions()
            }
        }
    }

    private fun launchBidsCountJob() {
        Logger.d("launchBidsCountJob")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeBidsAvailability()
            }
        }
    }

    private fun launchTaximeterJob() {
        Logger.d("launchTaximeterJob")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeTaximeterJob()
            }
        }
    }

    private fun launchPassengerLocationUpdateJob() {
        Logger.d("launchPassengerLocationUpdateJob")
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectPassengerLocation()
            }
        }
    }

    private fun requestTestPush() {
        // Cancelling first means at most one test-push send is pending at a time.
        requestTestPushJob?.cancel()
        requestTestPushJob = lifecycleScope.launch {
            sendTestPush()
        }
    }

    private fun testPushReceived() {
        // Only the pending send is cancelled. Handling the received push runs in a new coroutine.
        requestTestPushJob?.cancel()
        lifecycleScope.launch {
            handleTestPushReceived()
        }
    }

    private fun launchGetChargersJob() {
        lifecycleScope.launch {
            loadChargers()
        }
    }

    private fun startForegroundService() {
        Logger.v("startForeground")
        // The notification uses the location-service channel strings and is posted under the fixed
        // serviceNotificationId.
        app.notificationController.buildNotification(
            getString(R.string.locationService_channelId),
            getString(R.string.locationService_serviceChannelTitle),
            getString(R.string.locationService_serviceChannelContent)
        ).also {
            startForeground(serviceNotificationId, it)
        }
    }

    private fun launchStabilityIssueScheduler() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                runStabilityIssueScheduler()
            }
        }
    }

    private fun launchIssueEventsObserve() {
        lifecycleScope.launch {
            // Location values become a flow of location issues, and consecutive equal issues are
            // dropped before they reach MockLocationIssueCollector.
            locationIssueFlow(serviceViewModel.location.asFlow())
                .distinctUntilChanged()
                .collect(MockLocationIssueCollector)
        }

        // distinctUntilChanged on the LiveData means a repeated sensor state is reported once, not
        // on every emission.
        serviceViewModel.gpsState.distinctUntilChanged().observe(this) { state -> handleSensorState(this, state) }
        serviceViewModel.networkState.distinctUntilChanged().observe(this) { state ->
            when (state) {
                // For the network sensor, only OFF is reported.
                SensorState.OFF -> onGpsNetworkStateIssueEvent(StabilityIssue.Type.NETWORK_PROBLEM)
                else -> Unit
            }
        }
    }

    private fun onGpsNetworkStateIssueEvent(type: StabilityIssue.Type) {
        lifecycleScope.launch {
            reportGpsNetworkIssue(type)
        }
    }

    internal fun startTaximeterScheduler(bookingId: UUID) {
        Logger.v("Start taximeter scheduler")
        // Cancelling the previous job keeps a single taximeter running. Starting one for a new
        // booking replaces the old one.
        taximeterJob?.cancel()
        taximeterJob = lifecycleScope.launch {
            taximeterScheduler(bookingId)
        }
    }

    internal fun updateRankDetails(rank: Rank) {
        // The earlier job is not cancelled here. Only the reference is overwritten.
        updateRankDetailsJob = lifecycleScope.launch {
            loadRankDetails(rank)
        }
    }

    companion object {

        /**
         * Set and cleared only by serviceConnection. isAlive and the forwarding calls below depend
         * on it.
         */
        @JvmStatic
        var serviceBinder: MainServiceBinder? = null

        private const val serviceNotificationId = 15

        /**
         * A single static connection, so every context that starts the service writes its binder
         * into the same field.
         */
        private val serviceConnection = object : ServiceConnection {

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                Logger.v("onServiceConnected")
                // as? yields null when the binder is not a MainServiceBinder, which leaves isAlive
                // false.
                serviceBinder = service as? MainServiceBinder
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                Logger.v("onServiceDisconnected")
                serviceBinder = null
            }
        }

        const val SHOW_MESSAGE_SCREEN = "SHOW_MESSAGE_SCREEN"

        /**
         * Reports a GPS that is off or long unavailable as a stability issue.
         */
        @JvmStatic
        fun handleSensorState(service: MainForegroundService, state: SensorState) {
            // OFF maps to GPS_OFF and UNAVAILABLE_LONG_TIME to GPS_UNAVAILABLE. Any other state
            // reports nothing.
            when (state) {
                SensorState.OFF -> service.onGpsNetworkStateIssueEvent(StabilityIssue.Type.GPS_OFF)
                SensorState.UNAVAILABLE_LONG_TIME -> service.onGpsNetworkStateIssueEvent(StabilityIssue.Type.GPS_UNAVAILABLE)
                else -> Unit
            }
        }

        fun startService(context: Context) {
            // The class comes from serviceInjector, so the service started may be a subclass of
            // this open class.
            val serviceName = serviceInjector.mainForegroundServiceClass.simpleName
            Logger.v("MainForegroundService: startService + bind service context:$context serviceClass:$serviceName")

            val intent = Intent(context, serviceInjector.mainForegroundServiceClass)
            ContextCompat.startForegroundService(context, intent)
            // Binding with flags 0 does not create the service. Creation comes from the start call
            // just above, and the bind only delivers the binder.
            context.bindService(intent, serviceConnection, 0)
        }

        fun stopService(context: Context) {
            Logger.v("MainForegroundService: stopService")
            context.stopService(Intent(context, serviceInjector.mainForegroundServiceClass))
        }

        /**
         * True only from connection until disconnection, not for the whole time the process holds
         * a service instance.
         */
        fun isAlive(): Boolean = serviceBinder != null

        fun synchronizeInstructionsAsync() {
            serviceBinder?.service?.synchronizeInstructionsAsync()
        }

        /**
         * Evaluates to null and does nothing when no binder or service is available.
         */
        fun testPushReceived() = serviceBinder?.service?.testPushReceived()
    }
}
