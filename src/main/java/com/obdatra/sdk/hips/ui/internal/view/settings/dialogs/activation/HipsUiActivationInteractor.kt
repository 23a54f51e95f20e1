/*
 * Drives a terminal activation dialog through a fixed sequence of steps: look up the device,
 * activate it, fetch its configuration, update its parameters, inject keys, then mark the flow
 * complete. Requests pass through a reducer that folds each step's result into one immutable
 * State. Side-effect streams watch the same requests, read a State snapshot, call the
 * TerminalDevice after a 500 ms delay and turn its results back into Requests. Each step starts
 * only when the previous step's success result arrives; any other result maps to Ignored, which
 * ends the sequence there. Button presses become one-off Events for the UI: open the activation
 * link, report the token, or cancel.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation

import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.ActivationBundle
import com.obdatra.sdk.core.internal.model.ConfigResult
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.model.TerminalParams
import com.obdatra.sdk.core.internal.result.ActivationResult
import com.obdatra.sdk.core.internal.result.CheckParamResult
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.result.InjectKeyResult
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Interactor whose reducer and side-effect streams are both keyed on Request subtypes. The initial
 * State holds a default ActivationBundle, and a Setup request replaces it through the reducer.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiActivationInteractor(
    val hipsCore: HipsCore,
    private val logger: Logger
) : BaseInteractor<HipsUiActivationInteractor.State, HipsUiActivationInteractor.Request, HipsUiActivationInteractor.Event>(
    State(
        activationBundle = ActivationBundle(
            hipsSettingsRequest = HipsSettingsRequest(null),
            deviceAddress = ""
        )
    ),
    object : StateReducer<State, Request> {
        /**
         * Pure function from the current State and one Request to the next State. Every branch
         * returns a copy, so earlier State snapshots held by the side-effect streams never change
         * under them.
         */
        override fun apply(state: State, request: Request): State {
            // Ignored is skipped in the log because every unsuccessful step result and every
            // button handler emits it, and logging it would bury the requests that matter.
            if (request !is Request.Ignored) {
                logger.log("HipsUiActivationInteractor", "New request: $request")
            }
            // Each of the four phases (activation, config, parameter check, key injection) follows
            // the same shape. Initializing sets the phase's Loading flag and clears the other
            // phases' result fields, but leaves their boolean flags as they were. InProgress and
            // Failure move the flags along, and Failure also stores the error.
            return when (request) {
                is Request.OnActivationResult -> {
                    // Complete copies its activationToken into State, overwriting any token stored
                    // earlier by CodeReceived. The DoneActivationPressed handler later reads that
                    // token.
                    when (request.activationResult) {
                        is ActivationResult.Initializing -> state.copy(
                            activationResult = request.activationResult,
                            isActivationLoading = true,
                            isActivationInProgress = false,
                            isActivationSuccessful = false,
                            isActivationError = false,
                            checkParamResult = null,
                            configResult = null,
                            injectKeyResult = null
                        )
                        is ActivationResult.InProgress -> state.copy(
                            activationResult = request.activationResult,
                            isActivationLoading = false,
                            isActivationInProgress = true,
                            isActivationSuccessful = false,
                            isActivationError = false
                        )
                        is ActivationResult.Complete -> state.copy(
                            activationResult = request.activationResult,
                            isActivationLoading = false,
                            isActivationInProgress = false,
                            isActivationSuccessful = true,
                            isActivationError = false,
                            activationToken = request.activationResult.activationToken
                        )
                        is ActivationResult.Failure -> state.copy(
                            activationResult = request.activationResult,
                            isActivationLoading = false,
                            isActivationInProgress = false,
                            isActivationSuccessful = false,
                            isActivationError = true,
                            error = request.activationResult.error
                        )
                        is ActivationResult.CodeReceived -> state.copy(
                            activationResult = request.activationResult,
                            activationCode = request.activationResult.activationCode,
                            activationToken = request.activationResult.activationToken
                        )
                        else -> {
                            // Any other ActivationResult subtype is recorded as the latest result
                            // with every flag left unchanged.
                            state.copy(activationResult = request.activationResult)
                        }
                    }
                }
                is Request.OnInjectionResult -> {
                    // Only InjectionSuccess marks key injection as successful, and it is also the
                    // only result that the side effects turn into FinalizeActivation.
                    when (request.injectKeyResult) {
                        is InjectKeyResult.Initializing -> state.copy(
                            injectKeyResult = request.injectKeyResult,
                            isKeyInjectLoading = true,
                            isKeyInjectInProgress = false,
                            isKeyInjectSuccessful = false,
                            isKeyInjectError = false,
                            activationResult = null,
                            configResult = null,
                            checkParamResult = null
                        )
                        is InjectKeyResult.InProgress -> state.copy(
                            injectKeyResult = request.injectKeyResult,
                            isKeyInjectLoading = false,
                            isKeyInjectInProgress = true,
                            isKeyInjectSuccessful = false,
                            isKeyInjectError = false
                        )
                        is InjectKeyResult.InjectionSuccess -> state.copy(
                            injectKeyResult = request.injectKeyResult,
                            isKeyInjectLoading = false,
                            isKeyInjectInProgress = false,
                            isKeyInjectSuccessful = true,
                            isKeyInjectError = false
                        )
                        is InjectKeyResult.Failure -> state.copy(
                            injectKeyResult = request.injectKeyResult,
                            isKeyInjectLoading = false,
                            isKeyInjectInProgress = false,
                            isKeyInjectSuccessful = false,
                            isKeyInjectError = true,
                            error = request.injectKeyResult.error
                        )
                        else -> {
                            // Other InjectKeyResult subtypes are stored without touching the
                            // key-inject flags.
                            state.copy(injectKeyResult = request.injectKeyResult)
                        }
                    }
                }
                is Request.OnConfigResult -> {
                    // Success stores terminalParams, which the parameter-update step needs. If
                    // config fails, terminalParams keeps its previous value, which is null on a
                    // first run.
                    when (request.configResult) {
                        is ConfigResult.Initializing -> state.copy(
                            configResult = request.configResult,
                            isConfigLoading = true,
                            isConfigInProgress = false,
                            isConfigSuccessful = false,
                            isConfigError = false,
                            activationResult = null,
                            checkParamResult = null,
                            injectKeyResult = null
                        )
                        is ConfigResult.InProgress -> state.copy(
                            configResult = request.configResult,
                            isConfigLoading = false,
                            isConfigInProgress = true,
                            isConfigSuccessful = false,
                            isConfigError = false
                        )
                        is ConfigResult.Success -> state.copy(
                            configResult = request.configResult,
                            isConfigLoading = false,
                            isConfigInProgress = false,
                            isConfigSuccessful = true,
                            isConfigError = false,
                            terminalParams = request.configResult.terminalParams
                        )
                        is ConfigResult.Failure -> state.copy(
                            configResult = request.configResult,
                            isConfigLoading = false,
                            isConfigInProgress = false,
                            isConfigSuccessful = false,
                            isConfigError = true,
                            error = request.configResult.error
                        )
                        else -> {
                            // Other ConfigResult subtypes only replace configResult.
                            state.copy(configResult = request.configResult)
                        }
                    }
                }
                is Request.OnCheckParamResult -> {
                    // Initializing sets isCheckParamLoading, while the later results use the
                    // isCheckParamUpdate* flags.
                    when (request.checkParamResult) {
                        is CheckParamResult.Initializing -> state.copy(
                            checkParamResult = request.checkParamResult,
                            isCheckParamLoading = true,
                            isCheckParamUpdateInProgress = false,
                            isCheckParamUpdateSuccessful = false,
                            isCheckParamUpdateError = false,
                            activationResult = null,
                            injectKeyResult = null,
                            configResult = null
                        )
                        is CheckParamResult.InProgress -> state.copy(
                            checkParamResult = request.checkParamResult,
                            isCheckParamLoading = false,
                            isCheckParamUpdateInProgress = true,
                            isCheckParamUpdateSuccessful = false,
                            isCheckParamUpdateError = false
                        )
                        is CheckParamResult.Success -> state.copy(
                            checkParamResult = request.checkParamResult,
                            isCheckParamLoading = false,
                            isCheckParamUpdateInProgress = false,
                            isCheckParamUpdateSuccessful = true,
                            isCheckParamUpdateError = false
                        )
                        is CheckParamResult.Failure -> state.copy(
                            checkParamResult = request.checkParamResult,
                            isCheckParamLoading = false,
                            isCheckParamUpdateInProgress = false,
                            isCheckParamUpdateSuccessful = false,
                            isCheckParamUpdateError = true,
                            error = request.checkParamResult.error
                        )
                        else -> {
                            // Other CheckParamResult subtypes only replace checkParamResult.
                            state.copy(checkParamResult = request.checkParamResult)
                        }
                    }
                }
                is Request.DeviceFound -> {
                    // The device stored here is the one every later step reads from its State
                    // snapshot.
                    state.copy(currentTerminalDevice = request.currenTerminalDevice)
                }
                is Request.Setup -> {
                    // Setup replaces the whole bundle. Its deviceAddress selects the device, and
                    // its cashier token is passed to the config and parameter-update calls.
                    state.copy(activationBundle = request.activationBundle)
                }
                is Request.Failure -> state.copy(error = request.error, isFlowComplete = false)
                is Request.DeviceNotFound -> state.copy(
                    error = HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing"),
                    isFlowComplete = false
                )
                is Request.FinalizeActivation -> state.copy(isFlowComplete = true)
                else -> {
                    // Ignored, the Start* triggers and the button presses leave State unchanged;
                    // the side-effect streams handle them.
                    state
                }
            }
        }
    }
) {
    // Single merged stream of requests produced by all side effects, which is built in init and
    // handed to publish on subscribe.
    private val allSideEffects: Observable<Request>

    init {
        // The merge chains the steps together: the Request that one stream emits is the type that
        // another stream filters for from requestObservable. For example, Complete becomes
        // StartTerminalConfig, and the config stream then picks that up. Every stream uses
        // switchMap, so a newer trigger of the same kind disposes the older one's in-flight work.
        allSideEffects = Observable.mergeArray(
            requestObservable
                .ofType(Request.Setup::class.java)
                .switchMap(::fetchDevice)
                .map { result ->
                    when (result) {
                        is DeviceStoreResult.DefaultDevice -> Request.DeviceFound(result.defaultTerminal)
                        is DeviceStoreResult.DefaultDeviceNotFound -> Request.DeviceNotFound
                        else -> {
                            // Any DeviceStoreResult other than the two handled here ends the chain
                            // without an error being stored.
                            Request.Ignored
                        }
                    }
                },
            requestObservable.ofType(Request.DeviceFound::class.java)
                .switchMap {
                    // The device in the DeviceFound request is not used directly. The activation
                    // reads one State snapshot, so the device and the bundle both come from State.
                    stateObservable.take(1)
                }
                .switchMap(::startActivationWithDelay),
            requestObservable.ofType(Request.OnActivationResult::class.java).map { req ->
                if (req.activationResult is ActivationResult.Complete) {
                    // Only a Complete activation moves on to fetching the terminal config.
                    Request.StartTerminalConfig
                } else {
                    Request.Ignored
                }
            },
            requestObservable.ofType(Request.StartTerminalConfig::class.java)
                .switchMap {
                    // The config call needs the device and the cashier token, both read from this
                    // State snapshot.
                    stateObservable.take(1)
                }
                .switchMap(::getTerminalConfigWithDelay),
            requestObservable.ofType(Request.OnConfigResult::class.java).map { result ->
                if (result.configResult is ConfigResult.Success) {
                    // Parameter update starts only after config Success, which is also the point
                    // where the reducer stores terminalParams.
                    Request.StartParamUpdate
                } else {
                    Request.Ignored
                }
            },
            requestObservable.ofType(Request.StartParamUpdate::class.java)
                .switchMap { stateObservable.take(1) }
                .switchMap { state ->
                    when {
                        // The two guards run in order, so a missing device is reported before
                        // missing params. Both end the flow through Request.Failure.
                        state.currentTerminalDevice == null -> Observable.just<Request>(
                            Request.Failure(
                                HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing")
                            )
                        )
                        // Reached only if the snapshot lacks the params stored by
                        // ConfigResult.Success.
                        state.terminalParams == null -> Observable.just<Request>(
                            Request.Failure(
                                HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal params not found")
                            )
                        )
                        else -> Observable.just(Unit).delay(500, TimeUnit.MILLISECONDS)
                            .switchMap<Request> {
                                // The non-null assertions rest on the two checks above, applied to
                                // the same immutable snapshot. The bundle is built from the
                                // params' OS and MPI versions, the PED config and the cashier
                                // token.
                                state.currentTerminalDevice!!.startSoftwareUpdateFlow(
                                    ParamUpdateBundle(
                                        state.terminalParams!!.softwareInfo.osVersion,
                                        state.terminalParams!!.softwareInfo.mpiVersion,
                                        state.terminalParams!!.pedConfig,
                                        state.activationBundle.hipsSettingsRequest.cashierToken
                                    )
                                ).map { result -> Request.OnCheckParamResult(result) }
                            }
                    }
                },
            requestObservable.ofType(Request.OnCheckParamResult::class.java).map { result ->
                if (result.checkParamResult is CheckParamResult.Success) {
                    // Key injection starts only after the parameter check succeeds.
                    Request.StartKeyInjection
                } else {
                    Request.Ignored
                }
            },
            requestObservable.ofType(Request.StartKeyInjection::class.java)
                .switchMap { stateObservable.take(1) }
                .switchMap { state ->
                    if (state.currentTerminalDevice == null) {
                        // Without a device, injection is not attempted and the flow fails with the
                        // same "Terminal missing" error as the other steps.
                        Observable.just<Request>(
                            Request.Failure(
                                HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing")
                            )
                        )
                    } else {
                        // Like every device call here, injection starts 500 ms after the trigger,
                        // and a newer StartKeyInjection within that window replaces it.
                        Observable.just(Unit).delay(500, TimeUnit.MILLISECONDS)
                            .switchMap<Request> {
                                // The true argument is passed as a constant, and each
                                // InjectKeyResult the device emits becomes an OnInjectionResult
                                // for the reducer.
                                state.currentTerminalDevice!!.startInjectKeyFlow(true).map { result ->
                                    Request.OnInjectionResult(result)
                                }
                            }
                    }
                },
            requestObservable.ofType(Request.OnInjectionResult::class.java).map { result ->
                if (result.injectKeyResult is InjectKeyResult.InjectionSuccess) {
                    // Successful injection ends the chain by marking the flow complete in State.
                    Request.FinalizeActivation
                } else {
                    Request.Ignored
                }
            },
            requestObservable.ofType(Request.ActivationLinkPressed::class.java).doOnNext {
                // The link is published as a UI event; the request itself changes nothing, so it
                // maps to Ignored.
                publishEvent(Event.OpenActivationLink("https://activation.example"))
            }.map {
                Request.Ignored
            },
            requestObservable.ofType(Request.DoneActivationPressed::class.java)
                .switchMap { state ->
                    stateObservable.take(1)
                }
                .doOnNext { state ->
                    if (state.isFlowComplete && state.activationToken.isNotEmpty()) {
                        // Success is reported only when both the flow finished and a token was
                        // stored. For example, with isFlowComplete true but an empty
                        // activationToken, the else branch publishes CancelActivation.
                        publishEvent(Event.ActivationSuccessful(state.activationToken))
                    } else {
                        publishEvent(Event.CancelActivation)
                    }
                }.map {
                    // Mapped to Ignored so this stream still yields a Request for the merged
                    // output after publishing the event.
                    Request.Ignored
                },
            requestObservable.ofType(Request.CancelActivationPressed::class.java)
                .switchMap {
                    // Cancellation uses the device from the latest State, so it only has a device
                    // to disconnect once DeviceFound has been reduced.
                    stateObservable.take(1)
                }
                .switchMap(::disconnectWithDelay)
        )
    }

    // Passes the merged side-effect stream to the base class's publish and returns its Disposable;
    // disposing it stops every chain above.
    override fun subscribe(): Disposable {
        return publish(allSideEffects)
    }

    // side effects
    private fun fetchDevice(request: Request.Setup): Observable<DeviceStoreResult> {
        // Looks up the device by the address from the Setup request itself, not from State.
        return hipsCore.getDevice(request.activationBundle.deviceAddress)
    }

    private fun startActivationWithDelay(state: State): ObservableSource<Request> {
        // Shares the 500 ms delay and the "Terminal missing" fallback with the config and
        // disconnect helpers.
        return state.currentTerminalDevice?.let { device ->
            Observable.just(Unit).delay(500, TimeUnit.MILLISECONDS)
                .switchMap<Request> {
                    // Each ActivationResult the device emits, including intermediate ones such as
                    // InProgress and CodeReceived, is wrapped for the reducer.
                    device.startActivationFlow(state.activationBundle).map { result ->
                        Request.OnActivationResult(result)
                    }
                }
        } ?: Observable.just<Request>(
            Request.Failure(
                HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing")
            )
        )
    }

    private fun disconnectWithDelay(state: State): ObservableSource<Request> {
        // If no device is stored, cancel ends in Request.Failure, and no CancelActivation event is
        // published.
        return state.currentTerminalDevice?.let { device ->
            Observable.just(Unit).delay(500, TimeUnit.MILLISECONDS)
                .switchMap<Request> {
                    device.disconnect().map { result ->
                        if (result is ConnectionResult.Disconnected) {
                            // The cancel event is published only on a Disconnected result; other
                            // connection results are dropped silently.
                            publishEvent(Event.CancelActivation)
                        }
                        // Every disconnect result maps to Ignored, so cancelling never changes
                        // State by itself.
                        Request.Ignored
                    }
                }
        } ?: Observable.just<Request>(
            Request.Failure(
                HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing")
            )
        )
    }

    private fun getTerminalConfigWithDelay(state: State): ObservableSource<Request> {
        // Both log lines use logTag; comparing their timestamps shows the 500 ms wait before the
        // device call.
        return state.currentTerminalDevice?.let { device ->
            logger.log(logTag, "getTerminalConfig with delay")

            Observable.just(Unit).delay(500, TimeUnit.MILLISECONDS).switchMap<Request> {
                logger.log(logTag, "getTerminalConfig delayed")
                // The config request is made with a constant true and the cashier token from the
                // snapshot's bundle.
                device.getTerminalConfig(
                    true,
                    state.activationBundle.hipsSettingsRequest.cashierToken
                ).map { result -> Request.OnConfigResult(result) }
            }
        } ?: Observable.just<Request>(
            Request.Failure(
                HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing")
            )
        )
    }

    private companion object {

        /**
         * Tag for the config-step log lines; the reducer logs under a literal tag instead.
         */
        val logTag: String = javaClass.simpleName

    }

    // Inputs to the reducer. Some come from the UI (Setup, the button presses), some are step
    // triggers emitted by the side effects, and some wrap device results.
    sealed class Request {

        /**
         * Starts the whole sequence by storing the bundle and looking up the device at its
         * address.
         */
        data class Setup(val activationBundle: ActivationBundle) : Request()

        object ActivationLinkPressed : Request()

        object DoneActivationPressed : Request()

        object CancelActivationPressed : Request()

        object StartTerminalConfig : Request()

        object StartActivation : Request()

        object StartKeyInjection : Request()

        object StartParamUpdate : Request()

        /**
         * Carries the device returned by the default-device lookup. The reducer stores it, and
         * that triggers activation.
         */
        data class DeviceFound(
            val currenTerminalDevice: TerminalDevice
        ) : Request()

        object DeviceNotFound : Request()

        data class ConnectionWithTerminalFailed(
            val errorResult: ConnectionResult
        ) : Request()

        data class OnActivationResult(
            val activationResult: ActivationResult
        ) : Request()

        data class OnConfigResult(
            val configResult: ConfigResult
        ) : Request()

        data class OnInjectionResult(
            val injectKeyResult: InjectKeyResult
        ) : Request()

        data class OnCheckParamResult(
            val checkParamResult: CheckParamResult
        ) : Request()

        data class Failure(
            val error: HipsException
        ) : Request()

        /**
         * Emitted only after a successful key injection, and it sets isFlowComplete.
         */
        object FinalizeActivation : Request()

        /**
         * No-op request that the reducer returns unchanged State for and does not log. It ends a
         * chain wherever a step result is not a success.
         */
        object Ignored : Request()

    }

    // One-off notifications to the UI, published directly from the side effects and never stored
    // in State.
    sealed class Event {

        object CancelActivation : Event()

        data class OpenActivationLink(val activationUrl: String) : Event()

        /**
         * Carries the token stored in State when the user presses Done after a completed flow.
         */
        data class ActivationSuccessful(val activationToken: String) : Event()

    }

    // Immutable snapshot of the whole dialog. Each phase has one result field and four flags, and
    // a phase's Initializing result clears the other phases' result fields. activationBundle has
    // no default, so every State is built with a bundle.
    data class State(
        val activationResult: ActivationResult? = null,
        val injectKeyResult: InjectKeyResult? = null,
        val checkParamResult: CheckParamResult? = null,
        val configResult: ConfigResult? = null,
        val connectionResult: ConnectionResult = ConnectionResult.Idle,
        val currentTerminalDevice: TerminalDevice? = null,
        val isFlowComplete: Boolean = false,
        val isActivationLoading: Boolean = false,
        val isActivationInProgress: Boolean = false,
        val isActivationSuccessful: Boolean = false,
        val isActivationError: Boolean = false,
        val isConfigLoading: Boolean = false,
        val isConfigInProgress: Boolean = false,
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
        val activationCode: String = "",
        val activationToken: String = "",
        val activationBundle: ActivationBundle,
        val terminalParams: TerminalParams? = null,
        val error: HipsException? = null
    )

}
