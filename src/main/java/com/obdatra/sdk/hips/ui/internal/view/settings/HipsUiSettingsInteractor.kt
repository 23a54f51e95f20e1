/*
 * Runs the terminal settings screen as a reducer over an immutable State plus a stream of side
 * effects. A Request goes to the reducer passed to BaseInteractor, which returns the next State.
 * The same Request also goes through allSideEffects. There it may read the latest state once, call
 * HipsCore or the terminal device on the io scheduler, publish navigation Events, or map to a
 * follow-up Request. Setup looks up the default device, which yields StartPreCheck or an error
 * Request. StartPreCheck streams PreCheckResult updates back as OnPreCheckResult. ClearSettings
 * resets everything and then maps to a fresh Setup.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings

import android.content.Context

import androidx.annotation.RestrictTo

import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.ActivationBundle
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.PreCheckBundle
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.result.HipsUiSettings
import com.obdatra.sdk.core.internal.result.PEDConfig
import com.obdatra.sdk.core.internal.result.PreCheckResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.types.ChargingStatus
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The constructor argument is the starting State. It has placeholder dashes for the terminal text
 * fields and an empty serial. There is no device and no error, and no pre-check has run.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsUiSettingsInteractor(
    private val hipsCore: HipsCore,
    private val appContext: Context,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger
) : BaseInteractor<HipsUiSettingsInteractor.State,
                   HipsUiSettingsInteractor.Request,
                   HipsUiSettingsInteractor.Event>(
    State(
        preCheckResult = PreCheckResult.Idle,
        connectionError = null,
        connectionAttempts = 0,
        isTerminalFirmwareAvailable = false,
        isTerminalFirmwareUpToDate = false,
        isTerminalMpiAvailable = false,
        isTerminalMpiUpToDate = false,
        isPreCheckInProgress = false,
        isTerminalInitialized = false,
        isTerminalKeyInjected = false,
        terminalName = "-",
        terminalAddress = "-",
        terminalSerial = "",
        terminalFirmwareVersion = "-",
        terminalFirmwareType = "-",
        terminalMpiType = "-",
        terminalMpiVersion = "-",
        currentTerminalDevice = null,
        batteryLevel = 100,
        chargingStatus = ChargingStatus.Unknown,
        sdkVersion = "1.3.1-1a76d27",
        isTerminalActivated = false,
        isTerminalSynced = false,
        pedConfig = PEDConfig.EMPTY,
        hipsUiSettings = HipsUiSettings.Request.Menu(HipsSettingsRequest(null))
    ),
    reducer = StateReducer { state, currentRequest ->
        logger.log(LOG_TAG, "New request: $currentRequest")
        /**
         * Only the Request types listed here change the state. PreCheckFailure,
         * PreCheckOfflineSync, every *Pressed object and Ignored fall to the final else and return
         * the same state.
         */
        when (currentRequest) {
            is Request.Setup                  -> {
                // Clears isTerminalInitialized so the screen treats the terminal as not ready
                // until a later PreCheckResult.Complete sets it again. The new menu settings are
                // stored so later side effects can read cashierToken from them.
                state.copy(
                    isTerminalInitialized = false,
                    hipsUiSettings = currentRequest.hipsUiSettings
                )
            }
            is Request.StartPreCheck          -> {
                // Starting a new pre-check drops any earlier error and retry count. It also
                // records the chosen device, so a later PreCheckPressed can restart the check on
                // this device without another default-device lookup.
                state.copy(
                    connectionError = null,
                    connectionAttempts = 0,
                    terminalName = currentRequest.terminalDevice.name,
                    terminalAddress = currentRequest.terminalDevice.address,
                    currentTerminalDevice = currentRequest.terminalDevice
                )
            }
            is Request.DefaultDeviceNotFound  -> {
                // With no default device, the terminal identity is blanked to empty strings rather
                // than the initial dashes. currentTerminalDevice becomes null, so the next
                // PreCheckPressed goes back to Setup.
                state.copy(
                    connectionError = HipsException(
                        currentRequest.error.hipsDeclineErrorCode,
                        currentRequest.error.errorMessage
                    ),
                    terminalName = "",
                    terminalAddress = "",
                    terminalSerial = "",
                    currentTerminalDevice = null
                )
            }
            is Request.BluetoothDisabled      -> {
                // Handled the same way as DefaultDeviceNotFound. The error is rebuilt from the
                // request's decline code and message, and the device is forgotten, so
                // PreCheckPressed will go back to Setup.
                state.copy(
                    connectionError = HipsException(
                        currentRequest.error.hipsDeclineErrorCode,
                        currentRequest.error.errorMessage
                    ),
                    terminalName = "",
                    terminalAddress = "",
                    terminalSerial = "",
                    currentTerminalDevice = null
                )
            }
            is Request.OnPreCheckResult       -> {
                // Each branch below stores the raw result in preCheckResult. Branches that do not
                // name isPreCheckInProgress leave it as it was, so the in-progress flag only
                // changes on the cases that set it.
                when (val result = currentRequest.preCheckResult) {
                    is PreCheckResult.OnConnectionResult -> when (val connection = result.connectionResult) {
                        is ConnectionResult.Connecting       -> {
                            // Connecting marks the pre-check as running. While this flag is true,
                            // toDeviceRequest ignores default-device results.
                            state.copy(
                                preCheckResult = result,
                                connectionError = null,
                                isPreCheckInProgress = true
                            )
                        }
                        is ConnectionResult.ConnectionRetry  -> {
                            // Stores the retry count reported by the connection as the attempt
                            // count. It replaces the old count instead of adding to it.
                            state.copy(
                                preCheckResult = result,
                                connectionAttempts = connection.retries,
                                isPreCheckInProgress = true
                            )
                        }
                        is ConnectionResult.ConnectionFailed -> {
                            // Ends the running state and exposes the connection error, so a new
                            // default-device lookup can start a pre-check again.
                            state.copy(
                                preCheckResult = result,
                                connectionError = connection.error,
                                isPreCheckInProgress = false
                            )
                        }
                        is ConnectionResult.Failure          -> {
                            // Same outcome as ConnectionFailed: the error is shown and the
                            // in-progress flag is cleared.
                            state.copy(
                                preCheckResult = result,
                                connectionError = connection.error,
                                isPreCheckInProgress = false
                            )
                        }
                        else                                 -> {
                            // Any other connection result is recorded without changing the error,
                            // attempts or progress flags.
                            state.copy(preCheckResult = result)
                        }
                    }
                    is PreCheckResult.Complete           -> {
                        // A finished pre-check fills in the terminal details and sets
                        // isTerminalInitialized. Keys count as injected when either PIN or SRED is
                        // ready. The terminal counts as synced once its terminalId is non-empty,
                        // so an empty terminalId leaves isTerminalSynced false.
                        state.copy(
                            preCheckResult = result,
                            isTerminalFirmwareAvailable = result.terminalSettings.isUpdatesAvailable,
                            isTerminalFirmwareUpToDate = result.softwareInfo.isOsVersionValid,
                            isTerminalMpiUpToDate = result.softwareInfo.isMpiVersionValid,
                            isPreCheckInProgress = false,
                            isTerminalInitialized = true,
                            isTerminalKeyInjected = result.p2peStatus.isPINReady || result.p2peStatus.isSREDReady,
                            terminalSerial = result.softwareInfo.serialNumber,
                            terminalFirmwareVersion = result.softwareInfo.osVersion,
                            terminalFirmwareType = result.softwareInfo.osType,
                            terminalMpiType = result.softwareInfo.mpiType,
                            terminalMpiVersion = result.softwareInfo.mpiVersion,
                            batteryLevel = result.batteryData.batteryLevel,
                            chargingStatus = result.batteryData.chargingStatus,
                            isTerminalActivated = result.activationStatus.isTerminalActivated,
                            isTerminalSynced = result.terminalSettings.terminalId.isNotEmpty(),
                            pedConfig = result.pedConfig
                        )
                    }
                    is PreCheckResult.Failure            -> {
                        // An unauthorized network error marks the terminal as not activated
                        val isActivated = if (result.error.cause is HipsNetworkError) {
                            // The cause is cast again after the is-check because a property read
                            // like result.error.cause is not smart-cast.
                            when ((result.error.cause as HipsNetworkError).code) {
                                // With code 401, activation is forced to false. With any other
                                // network code, for example 500, the earlier isTerminalActivated
                                // value is kept.
                                401  -> false
                                else -> state.isTerminalActivated
                            }
                        } else {
                            // Errors that are not network errors never change the activation flag.
                            state.isTerminalActivated
                        }
                        // A failed pre-check always clears the in-progress flag, so later
                        // default-device results are acted on again.
                        state.copy(
                            preCheckResult = result,
                            connectionError = result.error,
                            isPreCheckInProgress = false,
                            isTerminalActivated = isActivated
                        )
                    }
                    else                                 -> {
                        state.copy(preCheckResult = result)
                    }
                }
            }
            is Request.ClearSettings          -> {
                // Rebuilds the same values as the constructor's starting State. The request's
                // hipsUiSettings is not stored here. The ClearSettings side effect maps it into a
                // Setup, and Setup stores it.
                State(
                    preCheckResult = PreCheckResult.Idle,
                    connectionError = null,
                    connectionAttempts = 0,
                    isTerminalFirmwareAvailable = false,
                    isTerminalFirmwareUpToDate = false,
                    isTerminalMpiAvailable = false,
                    isTerminalMpiUpToDate = false,
                    isPreCheckInProgress = false,
                    isTerminalInitialized = false,
                    isTerminalKeyInjected = false,
                    terminalName = "-",
                    terminalAddress = "-",
                    terminalSerial = "",
                    terminalFirmwareVersion = "-",
                    terminalFirmwareType = "-",
                    terminalMpiType = "-",
                    terminalMpiVersion = "-",
                    currentTerminalDevice = null,
                    batteryLevel = 100,
                    chargingStatus = ChargingStatus.Unknown,
                    sdkVersion = "1.3.1-1a76d27",
                    isTerminalActivated = false,
                    isTerminalSynced = false,
                    pedConfig = PEDConfig.EMPTY,
                    hipsUiSettings = HipsUiSettings.Request.Menu(HipsSettingsRequest(null))
                )
            }
            else                              -> state
        }
    }) {

    // Holds everything the settings screen shows. Dashes are the "unknown" placeholder for most
    // text fields, while error paths blank them to empty strings.
    data class State(
        val preCheckResult: PreCheckResult,
        val connectionError: HipsException?,
        val connectionAttempts: Int,
        val isTerminalFirmwareAvailable: Boolean,
        val isTerminalFirmwareUpToDate: Boolean,
        val isTerminalMpiAvailable: Boolean,
        val isTerminalMpiUpToDate: Boolean,
        val isPreCheckInProgress: Boolean,
        val isTerminalInitialized: Boolean,
        val isTerminalKeyInjected: Boolean,
        val terminalName: String,
        val terminalAddress: String,
        val terminalSerial: String,
        val terminalFirmwareVersion: String,
        val terminalFirmwareType: String,
        val terminalMpiType: String,
        val terminalMpiVersion: String,
        val currentTerminalDevice: TerminalDevice?,
        val batteryLevel: Int,
        val chargingStatus: ChargingStatus,
        val sdkVersion: String,
        val isTerminalActivated: Boolean,
        val isTerminalSynced: Boolean,
        val pedConfig: PEDConfig,
        val hipsUiSettings: HipsUiSettings.Request.Menu
    )

    // Inputs to both the reducer and allSideEffects. Several types only trigger side effects and
    // leave the state as it was.
    sealed class Request {
        /**
         * Carries the menu settings that the reducer stores and whose cashierToken is later used
         * for pre-check and parameter updates.
         */
        data class Setup(val hipsUiSettings: HipsUiSettings.Request.Menu) : Request()
        data class DefaultDeviceNotFound(val error: HipsException) : Request()
        data class BluetoothDisabled(val error: HipsException) : Request()
        /**
         * shouldReinitializeTerminal is set by toDeviceRequest and setupOrPreCheckRequest.
         * cashierToken is passed into the PreCheckBundle.
         */
        data class StartPreCheck(
            val terminalDevice: TerminalDevice,
            val shouldReinitializeTerminal: Boolean,
            val cashierToken: String?
        ) : Request()

        /**
         * Wraps each PreCheckResult emitted by the device's pre-check stream so the reducer can
         * fold it into the state.
         */
        data class OnPreCheckResult(val preCheckResult: PreCheckResult) : Request()
        data class PreCheckFailure(val error: HipsException) : Request()
        data class PreCheckOfflineSync(val preCheckResult: PreCheckResult) : Request()

        /**
         * Resets the state in the reducer, and its side effect turns it into a Setup carrying the
         * same settings.
         */
        data class ClearSettings(val hipsUiSettings: HipsUiSettings.Request.Menu) : Request()

        object CheckParamUpdatesPressed : Request()
        object PreCheckPressed : Request()
        object InjectKeysPressed : Request()
        object SwitchDevicePressed : Request()
        object ForgetDevicePressed : Request()
        object ActivationPressed : Request()
        object BackNavigationPress : Request()

        /**
         * Returned by side effects that only publish an Event or must drop a result. The reducer
         * leaves the state as it was for it.
         */
        object Ignored : Request()
    }

    // One-off navigation signals sent through publishEvent rather than stored in State.
    sealed class Event {
        object OpenInjectKeys : Event()
        object OpenSelectDevice : Event()
        object OpenForgetDevice : Event()
        object HandleBackNavigation : Event()

        /**
         * Carries firmware, MPI and PED details plus cashierToken, all taken from the state when
         * the user asks for parameter updates.
         */
        data class OpenParameterUpdate(val paramUpdateBundle: ParamUpdateBundle) : Event()
        data class OpenActivation(val activationBundle: ActivationBundle) : Event()
    }

    companion object {
        private const val LOG_TAG = "HipsUiSettingsInteractor"
    }

    // Merges one pipeline per Request type. Pipelines that read state use currentStateOnce, so
    // each press sees one snapshot and does not react to later state changes. switchMap means a
    // newer Setup or StartPreCheck cancels the previous lookup or pre-check still in flight.
    private val allSideEffects: Observable<Request> = Observable.mergeArray<Request>(
        requestObservable
            .ofType(Request.Setup::class.java)
            .switchMap { setup ->
                currentStateOnce(setup)
            }
            .switchMap { state ->
                fetchDefaultDevice(state)
                    .onErrorReturn { throwable -> defaultDeviceNotFoundRequest(throwable) }
            },
        requestObservable
            .ofType(Request.StartPreCheck::class.java)
            .switchMap { request ->
                request.terminalDevice
                    .startPreCheck(
                        preCheckBundle = PreCheckBundle(
                            shouldSyncOfflineBatch = true,
                            cashierToken = request.cashierToken
                        )
                    )
                    .subscribeOn(schedulerProvider.io())
                    .map { result -> toOnPreCheckResult(result) }
                    .onErrorReturn { Request.Ignored }
            },
        requestObservable
            .ofType(Request.PreCheckPressed::class.java)
            .switchMap { pressed ->
                currentStateOnce(pressed)
            }.map { state -> setupOrPreCheckRequest(state) },
        requestObservable
            .ofType(Request.SwitchDevicePressed::class.java)
            .doOnNext { pressed -> openSelectDevice(pressed) }
            .map { ignoreSwitchDevice(it) },
        requestObservable
            .ofType(Request.ForgetDevicePressed::class.java)
            .doOnNext { pressed -> openForgetDevice(pressed) }
            .map { ignoreForgetDevice(it) },
        requestObservable
            .ofType(Request.ActivationPressed::class.java)
            .switchMap { pressed -> currentStateOnce(pressed) }
            .doOnNext { state -> openActivation(state) }
            .map { state -> ignoreStateUpdate(state) },
        requestObservable
            .ofType(Request.CheckParamUpdatesPressed::class.java)
            .switchMap { pressed -> currentStateOnce(pressed) }
            .doOnNext { state -> openParameterUpdate(state) }
            .map { state -> ignoreStateUpdate(state) },
        requestObservable
            .ofType(Request.InjectKeysPressed::class.java)
            .doOnNext { pressed -> openInjectKeys(pressed) }
            .map { pressed -> ignoreInjectKeys(pressed) },
        requestObservable
            .ofType(Request.BackNavigationPress::class.java)
            .switchMap { pressed -> currentStateOnce(pressed) }
            .map { state -> handleBackNavigation(state) },
        requestObservable
            .ofType(Request.ClearSettings::class.java)
            .map { settings -> toSetupRequest(settings) }
    )

    // Hands the merged side-effect stream to BaseInteractor.publish and returns the Disposable
    // that the caller uses to stop it.
    override fun subscribe(): Disposable {
        return publish(allSideEffects)
    }

    // The currentStateOnce overloads all return the first emission of stateObservable and then
    // complete. The parameter only selects the overload and is never read.
    private fun currentStateOnce(
        pressed: Request.CheckParamUpdatesPressed
    ) = stateObservable.take(1)

    // Builds the parameter-update bundle from the snapshot, so the firmware and MPI versions are
    // whatever the last Complete stored. Before any Complete they are the dash placeholders.
    private fun openParameterUpdate(
        state: State
    ) {
        publishEvent(
            Event.OpenParameterUpdate(
                ParamUpdateBundle(
                    firmwareVersion = state.terminalFirmwareVersion,
                    mpiVersion = state.terminalMpiVersion,
                    pedConfig = state.pedConfig,
                    cashierToken = state.hipsUiSettings.hipsSettingsRequest.cashierToken
                )
            )
        )
    }

    private fun currentStateOnce(
        pressed: Request.BackNavigationPress
    ) = stateObservable.take(1)

    // Publishes the back-navigation Event and returns Ignored. The state argument is not read, so
    // the snapshot only delays the Event until stateObservable has emitted once.
    private fun handleBackNavigation(state: State): Request.Ignored {
        publishEvent(Event.HandleBackNavigation)
        return Request.Ignored
    }

    // Lets the settings from ClearSettings reach the reducer through a Setup, which also starts a
    // new default-device lookup.
    private fun toSetupRequest(settings: Request.ClearSettings) = Request.Setup(settings.hipsUiSettings)

    private fun currentStateOnce(pressed: Request.PreCheckPressed) = stateObservable.take(1)

    private fun currentStateOnce(pressed: Request.ActivationPressed) = stateObservable.take(1)

    private fun currentStateOnce(pressed: Request.Setup) = stateObservable.take(1)

    private fun ignoreSwitchDevice(pressed: Request.SwitchDevicePressed) = Request.Ignored

    private fun openSelectDevice(pressed: Request.SwitchDevicePressed) {
        publishEvent(Event.OpenSelectDevice)
    }

    private fun ignoreForgetDevice(pressed: Request.ForgetDevicePressed) = Request.Ignored

    private fun openForgetDevice(pressed: Request.ForgetDevicePressed) {
        publishEvent(Event.OpenForgetDevice)
    }

    private fun ignoreStateUpdate(state: State) = Request.Ignored

    // deviceAddress comes from the state. After DefaultDeviceNotFound or BluetoothDisabled it is
    // the empty string, and before any pre-check it is the dash placeholder.
    private fun openActivation(state: State) {
        publishEvent(
            Event.OpenActivation(
                ActivationBundle(
                    hipsSettingsRequest = state.hipsUiSettings.hipsSettingsRequest,
                    deviceAddress = state.terminalAddress
                )
            )
        )
    }

    private fun openInjectKeys(pressed: Request.InjectKeysPressed) {
        publishEvent(Event.OpenInjectKeys)
    }

    private fun ignoreInjectKeys(pressed: Request.InjectKeysPressed) = Request.Ignored

    // Every pre-check update is wrapped without filtering, so the reducer sees each intermediate
    // connection state.
    private fun toOnPreCheckResult(result: PreCheckResult): Request {
        return Request.OnPreCheckResult(result)
    }

    // The lookup runs on the io scheduler. The state snapshot is taken before subscribing, so
    // toDeviceRequest judges the in-progress flag as it was when Setup arrived.
    private fun fetchDefaultDevice(state: State): Observable<Request> {
        return hipsCore.getDefaultDevice()
            .subscribeOn(schedulerProvider.io())
            .map { result -> toDeviceRequest(state, result) }
    }

    // Turns any error from the lookup into DefaultDeviceNotFound. Its message is the throwable's
    // own message, which can be null, instead of the localized text used in toDeviceRequest.
    private fun defaultDeviceNotFoundRequest(throwable: Throwable): Request.DefaultDeviceNotFound {
        return Request.DefaultDeviceNotFound(
            HipsException(
                hipsDeclineErrorCode = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                errorMessage = throwable.message
            )
        )
    }

    // Restarts with shouldReinitializeTerminal set to false, since the known device is reused. A
    // null currentTerminalDevice falls back to Setup with the stored menu settings.
    private fun setupOrPreCheckRequest(state: State): Request {
        return state.currentTerminalDevice?.let {
            Request.StartPreCheck(
                it,
                false,
                state.hipsUiSettings.hipsSettingsRequest.cashierToken
            )
        } ?: Request.Setup(state.hipsUiSettings)
    }

    private fun toDeviceRequest(
        state: State,
        result: DeviceStoreResult
    ): Request {
        // While a pre-check is running, a lookup result is dropped, so a second StartPreCheck does
        // not cancel the current one through switchMap.
        if (state.isPreCheckInProgress) {
            logger.log(LOG_TAG, "Terminal is initializing .. ignore ")
            return Request.Ignored
        }
        return when (result) {
            is DeviceStoreResult.DefaultDevice    -> {
                // Reinitialization is requested only when the default device differs from the
                // stored one. For example, a stored address A with default address B gives true.
                // With no stored device, null compares unequal to any address, which also gives
                // true.
                Request.StartPreCheck(
                    result.defaultTerminal,
                    state.currentTerminalDevice?.address != result.defaultTerminal.address,
                    state.hipsUiSettings.hipsSettingsRequest.cashierToken
                )
            }
            is DeviceStoreResult.BluetoothDisabled -> {
                // The error message comes from the app's string resources, so it follows the
                // device locale.
                Request.BluetoothDisabled(
                    HipsException(
                        HipsDeclineErrorCode.BLUETOOTH_DISABLED,
                        appContext.resources.getString(R.string.hips_sdk_ui_decline_error_bluetooth_disabled)
                    )
                )
            }
            else                                  -> {
                // Every DeviceStoreResult other than DefaultDevice and BluetoothDisabled is
                // reported as the default terminal not being found.
                Request.DefaultDeviceNotFound(
                    HipsException(
                        HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                        appContext.resources.getString(R.string.hips_sdk_ui_decline_error_default_terminal_not_found)
                    )
                )
            }
        }
    }
}
