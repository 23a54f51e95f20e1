/*
 * Drives a terminal parameter update as a chain of reactive steps: it looks up the default
 * terminal device, loads its configuration, injects keys, then starts a software update flow built
 * from the loaded parameters. Each step in init filters requestObservable for one Request type and
 * emits the Request type that the next step filters for. A Success result moves the chain on, and
 * any other result maps to Ignored and stops it there. The reducer folds every Request into one
 * immutable State that holds each phase's latest result, its four phase flags and the last error.
 * Steps read that State through stateObservable.take(1) before acting, and the Done button turns
 * the final isFlowComplete flag into a one-shot Event.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate

import androidx.annotation.RestrictTo

import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.ConfigResult
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.model.TerminalParams
import com.obdatra.sdk.core.internal.result.CheckParamResult
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.result.InjectKeyResult
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * The reducer logs every Request except Ignored before applying it, so Ignored is the only Request
 * that leaves neither a log line nor a state change.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class HipsUiParameterUpdateInteractor(
    private val hipsCore: HipsCore,
    private val logger: Logger,
) : BaseInteractor<HipsUiParameterUpdateInteractor.State, HipsUiParameterUpdateInteractor.Request, HipsUiParameterUpdateInteractor.Event>(
    initialState = State(),
    reducer = StateReducer { state, request ->
        if (request !is Request.Ignored) logger.log("HipsUiParameterUpdateInteractor", "New request: $request")
        /**
         * StartKeyInjection, StartParamUpdate, DoneBtnPressed and StartTerminalConfig have no case
         * here and fall to else, leaving State unchanged; the first three are acted on only by the
         * streams built in init.
         */
        when (request) {
            is Request.Setup -> state.copy(paramUpdateBundle = request.paramUpdateBundle)
            is Request.DeviceFound -> state.copy(currentTerminalDevice = request.currenTerminalDevice)
            is Request.OnConfigResult -> {
                val result = request.configResult
                // Initializing clears the injection and check results, but it leaves the
                // key-inject and check-param flags as they were. Success is the only branch that
                // stores terminalParams, which validateParamUpdate later requires. ConfigResult
                // types other than these four only replace configResult and keep every flag.
                when (result) {
                    is ConfigResult.Initializing -> state.copy(
                        configResult = result,
                        injectKeyResult = null,
                        checkParamResult = null,
                        isConfigLoading = true,
                        isConfigInProgress = false,
                        isConfigSuccessful = false,
                        isConfigError = false,
                    )
                    is ConfigResult.InProgress -> state.copy(
                        configResult = result,
                        isConfigLoading = false,
                        isConfigInProgress = true,
                        isConfigSuccessful = false,
                        isConfigError = false,
                    )
                    is ConfigResult.Success -> state.copy(
                        configResult = result,
                        isConfigLoading = false,
                        isConfigInProgress = false,
                        isConfigSuccessful = true,
                        isConfigError = false,
                        terminalParams = result.terminalParams
                    )
                    is ConfigResult.Failure -> state.copy(
                        configResult = result,
                        isConfigLoading = false,
                        isConfigInProgress = false,
                        isConfigSuccessful = false,
                        isConfigError = true,
                        error = result.error
                    )
                    else -> state.copy(configResult = result)
                }
            }
            is Request.OnInjectionResult -> {
                val result = request.injectKeyResult
                // Follows the config branch. Initializing clears the config and check results,
                // Failure overwrites error, and any InjectKeyResult type not listed only replaces
                // injectKeyResult.
                when (result) {
                    is InjectKeyResult.Initializing -> state.copy(
                        configResult = null,
                        injectKeyResult = result,
                        checkParamResult = null,
                        isKeyInjectLoading = true,
                        isKeyInjectInProgress = false,
                        isKeyInjectSuccessful = false,
                        isKeyInjectError = false
                    )
                    is InjectKeyResult.InProgress -> state.copy(
                        injectKeyResult = result,
                        isKeyInjectLoading = false,
                        isKeyInjectInProgress = true,
                        isKeyInjectSuccessful = false,
                        isKeyInjectError = false
                    )
                    is InjectKeyResult.InjectionSuccess -> state.copy(
                        injectKeyResult = result,
                        isKeyInjectLoading = false,
                        isKeyInjectInProgress = false,
                        isKeyInjectSuccessful = true,
                        isKeyInjectError = false
                    )
                    is InjectKeyResult.Failure -> state.copy(
                        injectKeyResult = result,
                        isKeyInjectLoading = false,
                        isKeyInjectInProgress = false,
                        isKeyInjectSuccessful = false,
                        isKeyInjectError = true,
                        error = result.error
                    )
                    else -> state.copy(injectKeyResult = result)
                }
            }
            is Request.OnCheckParamResult -> {
                val result = request.checkParamResult
                // Initializing clears both earlier results. This reducer never resets error to
                // null, so after any Failure the error stays in State even if a later phase
                // succeeds.
                when (result) {
                    is CheckParamResult.Initializing -> state.copy(
                        configResult = null,
                        injectKeyResult = null,
                        checkParamResult = result,
                        isCheckParamLoading = true,
                        isCheckParamUpdateInProgress = false,
                        isCheckParamUpdateSuccessful = false,
                        isCheckParamUpdateError = false
                    )
                    is CheckParamResult.InProgress -> state.copy(
                        checkParamResult = result,
                        isCheckParamLoading = false,
                        isCheckParamUpdateInProgress = true,
                        isCheckParamUpdateSuccessful = false,
                        isCheckParamUpdateError = false
                    )
                    is CheckParamResult.Success -> state.copy(
                        checkParamResult = result,
                        isCheckParamLoading = false,
                        isCheckParamUpdateInProgress = false,
                        isCheckParamUpdateSuccessful = true,
                        isCheckParamUpdateError = false
                    )
                    is CheckParamResult.Failure -> state.copy(
                        checkParamResult = result,
                        isCheckParamLoading = false,
                        isCheckParamUpdateInProgress = false,
                        isCheckParamUpdateSuccessful = false,
                        isCheckParamUpdateError = true,
                        error = result.error
                    )
                    else -> state.copy(checkParamResult = result)
                }
            }
            is Request.FinalizeCheckParams -> state.copy(
                isFlowComplete = true
            )
            is Request.Failure -> state.copy(
                isFlowComplete = false,
                error = request.error
            )
            is Request.DeviceNotFound -> state.copy(
                isFlowComplete = false,
                error = HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing")
            )
            else -> state
        }
    },
) {

    // Holds the eight step streams merged in init. They are cold, so nothing in them runs until
    // subscribe passes them to publish.
    private val sideEffects: Observable<Request>

    // Flow: default device -> terminal config -> key injection -> parameter update
    init {
        // Setup is the entry point. If Setup arrives again, switchMap drops the earlier device
        // lookup, and the lookup result becomes DeviceFound, DeviceNotFound or Ignored. The Setup
        // bundle reaches State only through the reducer.
        val setup: Observable<Request> = requestObservable
            .ofType(Request.Setup::class.java)
            .switchMap { fetchDefaultDevice(it) }
            .map { it.toDeviceRequest() }

        // The device inside DeviceFound is not passed on. This step re-reads State and uses its
        // currentTerminalDevice, and loadTerminalConfig emits Failure if that snapshot has none. A
        // second DeviceFound cancels a config load that is still waiting on its delay or its
        // result.
        val requestConfig: Observable<Request> = requestObservable
            .ofType(Request.DeviceFound::class.java)
            .switchMap { awaitStateAfterDevice(it) }
            .switchMap { loadTerminalConfig(it) }

        // Only ConfigResult.Success moves the chain on; Initializing, InProgress and Failure all
        // become Ignored.
        val startKeyInject: Observable<Request> = requestObservable
            .ofType(Request.OnConfigResult::class.java)
            .map { it.mapConfigToKeyInjection() }

        // Same shape as requestConfig: take one State snapshot, then run the injection on its
        // device, and a new StartKeyInjection cancels the pending one.
        val keyInject: Observable<Request> = requestObservable
            .ofType(Request.StartKeyInjection::class.java)
            .switchMap { awaitStateForInjection(it) }
            .switchMap { startKeyInjectFlow(it) }

        val startParamUpdate: Observable<Request> = requestObservable
            .ofType(Request.OnInjectionResult::class.java)
            .map { it.mapInjectionToParamUpdate() }

        // The update step reads terminalParams from State, so it depends on an earlier
        // ConfigResult.Success having been reduced.
        val paramUpdate: Observable<Request> = requestObservable
            .ofType(Request.StartParamUpdate::class.java)
            .switchMap { awaitStateForParamUpdate(it) }
            .switchMap { validateParamUpdate(it) }

        val finalizeUpdate: Observable<Request> = requestObservable
            .ofType(Request.OnCheckParamResult::class.java)
            .map { it.mapCheckParamToFinalize() }

        // Reads the current State once for each press and publishes the matching Event. The value
        // is then replaced by Ignored so that the merged stream stays typed as Request.
        val done: Observable<Request> = requestObservable
            .ofType(Request.DoneBtnPressed::class.java)
            .switchMap { awaitStateForDone(it) }
            .doOnNext(::publishCompletion)
            .map { Request.Ignored }

        // Happy path: Setup -> DeviceFound -> OnConfigResult(Success) -> StartKeyInjection ->
        // OnInjectionResult(InjectionSuccess) -> StartParamUpdate -> OnCheckParamResult(Success)
        // -> FinalizeCheckParams. It has three fixed 500 ms delays, so at least 1500 ms passes
        // before isFlowComplete can be set. mergeArray subscribes to all eight streams, and their
        // order in this list sets no order of execution.
        sideEffects = Observable.mergeArray(
            setup,
            requestConfig,
            startKeyInject,
            keyInject,
            startParamUpdate,
            paramUpdate,
            finalizeUpdate,
            done,
        )
    }

    override fun subscribe(): Disposable = publish(sideEffects)   

// The reducer sets each phase's four flags as a group: Initializing sets Loading, InProgress sets
// InProgress, Success sets Successful and Failure sets Error, and the other three are cleared.
// isConfigInProgress defaults to true, unlike every other flag, so a fresh State already reports
// config in progress before any result arrives.
data class State(
        val configResult: ConfigResult? = null,
        val injectKeyResult: InjectKeyResult? = null,
        val checkParamResult: CheckParamResult? = null,
        val connectionResult: ConnectionResult = ConnectionResult.Idle,
        val paramUpdateBundle: ParamUpdateBundle = ParamUpdateBundle.EMPTY,
        val currentTerminalDevice: TerminalDevice? = null,
        val isFlowComplete: Boolean = false,
        val isConfigLoading: Boolean = false,
        val isConfigInProgress: Boolean = true,
        val isConfigSuccessful: Boolean = false,
        val isConfigError: Boolean = false,
        val isKeyInjectLoading: Boolean = false,
        val isKeyInjectInProgress: Boolean = false,
        val isKeyInjectSuccessful: Boolean = false,
        val isKeyInjectError: Boolean = false,
        val isCheckParamLoading: Boolean = false,
        val isCheckParamUpdateInProgress: Boolean = false,
        val isCheckParamUpdateSuccessful: Boolean = false,
        val isCheckParamUpdateError: Boolean = false,
        val terminalParams: TerminalParams? = null,
        val error: HipsException? = null,
    )

    // Mixes user actions (Setup, DoneBtnPressed), results wrapped from the terminal calls, and
    // internal step signals. Ignored is emitted wherever a step has nothing to pass on.
    sealed class Request {
        object Ignored : Request()
        data class Setup(val paramUpdateBundle: ParamUpdateBundle) : Request()
        object StartTerminalConfig : Request()
        object StartKeyInjection : Request()
        object StartParamUpdate : Request()
        object DoneBtnPressed : Request()
        data class DeviceFound(val currenTerminalDevice: TerminalDevice) : Request()
        object DeviceNotFound : Request()
        data class OnConfigResult(val configResult: ConfigResult) : Request()
        data class OnInjectionResult(val injectKeyResult: InjectKeyResult) : Request()
        data class OnCheckParamResult(val checkParamResult: CheckParamResult) : Request()
        // The reducer stores this as error and forces isFlowComplete to false.
        data class Failure(val error: HipsException) : Request()
        // The only Request that sets isFlowComplete to true, which is what lets Done publish
        // ParamsUpdateSuccessful.
        object FinalizeCheckParams : Request()
    }

    sealed class Event {
        /**
         * Only ever published with isSuccessful = true, because publishCompletion sends it only
         * when isFlowComplete holds.
         */
        data class ParamsUpdateSuccessful(val isSuccessful: Boolean) : Event()
        /**
         * Published on Done whenever the flow has not completed. That covers a failed step, a
         * stopped chain, and a press made before any step has finished.
         */
        object CancelUpdate : Event()
    }

    companion object {
        private val TAG: String = Companion::class.java.simpleName
    }

    private fun fetchDefaultDevice(setup: Request.Setup): ObservableSource<DeviceStoreResult> {
        return hipsCore.getDefaultDevice()
    }

    // DeviceStoreResult types other than the two listed become Ignored, which leaves State
    // untouched and stops the chain.
    private fun DeviceStoreResult.toDeviceRequest(): Request =
        when (this) {
            is DeviceStoreResult.DefaultDevice -> {
                // DefaultDeviceNotFound maps to DeviceNotFound, which the reducer records as a
                // "Terminal missing" error.
                Request.DeviceFound(currenTerminalDevice = this.defaultTerminal)
            }

            is DeviceStoreResult.DefaultDeviceNotFound -> {
                Request.DeviceNotFound
            }

            else -> Request.Ignored
        }

    // Takes just the first State emitted, turning the state stream into a single snapshot for the
    // next switchMap.
    private fun awaitStateAfterDevice(found: Request.DeviceFound): Observable<State> =
        stateObservable.take(1)

    // Emits Failure at once if the snapshot has no device. Otherwise it waits 500 ms, then asks
    // the device for its config with a forced parameter-update check and the cashier token from
    // the Setup bundle, and wraps each ConfigResult as OnConfigResult.
    private fun loadTerminalConfig(
        currentState: State,
    ): ObservableSource<Request> {
        val terminalDevice = currentState.currentTerminalDevice
        if (terminalDevice == null) {
            return Observable.just(
                Request.Failure(
                    HipsException(
                        hipsDeclineErrorCode = HipsDeclineErrorCode.TECHNICAL_ERROR,
                        errorMessage = "Terminal params missing",
                    )
                ),
            )
        }
        logger.log(TAG, "getTerminalConfig with delay")
        // Observable.delay without a scheduler emits on RxJava's computation scheduler, so the
        // terminal call starts on that thread.
        return Observable.just(Unit)
            .delay(500, TimeUnit.MILLISECONDS)
            .switchMap {
                logger.log(TAG, "getTerminalConfig delayed")
                terminalDevice.getTerminalConfig(
                    forceParamUpdateCheck = true,
                    cashierToken = currentState.paramUpdateBundle.cashierToken,
                )
                    .map { Request.OnConfigResult(it) }
            }
    }

    // Runs once for each emitted result. A config call that emits Initializing, InProgress, then
    // Success produces Ignored, Ignored, StartKeyInjection.
    private fun Request.OnConfigResult.mapConfigToKeyInjection(): Request =
        if (configResult is ConfigResult.Success) {
            Request.StartKeyInjection
        } else {
            Request.Ignored
        }

    private fun awaitStateForInjection(injection: Request.StartKeyInjection): Observable<State> =
        stateObservable.take(1)

    // Uses the same guard-then-delay shape as loadTerminalConfig, and each InjectKeyResult becomes
    // OnInjectionResult.
    private fun startKeyInjectFlow(
        currentState: State,
    ): Observable<Request> {
        if (currentState.currentTerminalDevice == null) {
            return Observable.just(
                Request.Failure(
                    HipsException(
                        hipsDeclineErrorCode = HipsDeclineErrorCode.TECHNICAL_ERROR,
                        errorMessage = "Terminal params missing",
                    )
                )
            )
        }

        return Observable.just(Unit)
            .delay(500, TimeUnit.MILLISECONDS)
            .switchMap {
                // The !! follows the null check above on the same immutable snapshot, so it refers
                // to the device checked there.
                currentState.currentTerminalDevice!!.startInjectKeyFlow()
                    .map { Request.OnInjectionResult(it) }
            }
    }

    // Only InjectionSuccess starts the update step; a Failure leaves its error in State and ends
    // the chain.
    private fun Request.OnInjectionResult.mapInjectionToParamUpdate(): Request =
        if (injectKeyResult is InjectKeyResult.InjectionSuccess) {
            Request.StartParamUpdate
        } else {
            Request.Ignored
        }

    private fun awaitStateForParamUpdate(update: Request.StartParamUpdate): Observable<State> =
        stateObservable.take(1)

    // Needs both the device and terminalParams. If either is missing, it emits a single Failure
    // and makes no update call.
    private fun validateParamUpdate(currentState: State): Observable<Request> {
        val terminalDevice = currentState.currentTerminalDevice
        val terminalParams = currentState.terminalParams
        if (terminalDevice == null) {
            return Observable.just(
                Request.Failure(
                    HipsException(
                        hipsDeclineErrorCode = HipsDeclineErrorCode.TECHNICAL_ERROR,
                        errorMessage = "Terminal missing",
                    )
                )
            )
        }

        if (terminalParams == null) {
            return Observable.just(
                Request.Failure(
                    HipsException(
                        hipsDeclineErrorCode = HipsDeclineErrorCode.TECHNICAL_ERROR,
                        errorMessage = "Terminal params missing",
                    )
                )
            )
        }

        // Pauses 500 ms, as the earlier steps do, before the update flow starts.
        return Observable.just(Unit)
            .delay(500, TimeUnit.MILLISECONDS)
            .switchMap {
                startSoftwareUpdate(currentState)
            }
    }

    // Builds the bundle from the config's softwareInfo (osVersion passed as firmwareVersion, plus
    // mpiVersion) and its pedConfig, and keeps only cashierToken from the Setup bundle. The !!
    // depend on validateParamUpdate's checks of the same snapshot, so calling this from anywhere
    // else loses that guarantee.
    private fun startSoftwareUpdate(currentState: State): Observable<Request> =
        currentState.currentTerminalDevice!!.startSoftwareUpdateFlow(
            ParamUpdateBundle(
                firmwareVersion = currentState.terminalParams!!.softwareInfo.osVersion,
                mpiVersion = currentState.terminalParams.softwareInfo.mpiVersion,
                pedConfig = currentState.terminalParams.pedConfig,
                cashierToken = currentState.paramUpdateBundle.cashierToken,
            )
        ).map { Request.OnCheckParamResult(it) }

    // CheckParamResult.Success yields FinalizeCheckParams. Any other result is Ignored and leaves
    // isFlowComplete as it was.
    private fun Request.OnCheckParamResult.mapCheckParamToFinalize(): Request =
        if (checkParamResult is CheckParamResult.Success) {
            Request.FinalizeCheckParams
        } else {
            Request.Ignored
        }

    private fun awaitStateForDone(pressed: Request.DoneBtnPressed): Observable<State> =
        stateObservable.take(1)

    // Decides from the snapshot taken at the press: if isFlowComplete is true it sends
    // ParamsUpdateSuccessful(true), otherwise CancelUpdate. A press while an update is still
    // running therefore publishes CancelUpdate, because isFlowComplete is still false.
    private fun publishCompletion(state: State) {
        if (state.isFlowComplete) {
            publishEvent(Event.ParamsUpdateSuccessful(state.isFlowComplete))
        } else {
            publishEvent(Event.CancelUpdate)
        }
    }
}
