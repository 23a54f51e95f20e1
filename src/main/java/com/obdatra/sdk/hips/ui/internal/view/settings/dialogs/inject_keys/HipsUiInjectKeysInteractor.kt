/*
 * Runs key injection into the stored default terminal as a loop of requests and states. A Setup
 * request makes the core look up the default device, and the lookup result comes back as
 * DeviceFound or DeviceNotFound, which the reducer folds into State. DeviceFound then reads the
 * state once, waits 500 ms and starts the device's inject key flow. Each InjectKeyResult returns
 * as an OnInjectionResult that sets the progress flags, and a success also yields
 * FinalizeInjection, which marks the flow complete. The side-effect chains are handed to publish
 * only when subscribe is called.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys

import androidx.annotation.RestrictTo

import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.result.InjectKeyResult
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Interactor class for invoking key injection process.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiInjectKeysInteractor(
    private val core: HipsCore,
    logger: Logger
) : BaseInteractor<HipsUiInjectKeysInteractor.State, HipsUiInjectKeysInteractor.Request, HipsUiInjectKeysInteractor.Event>(
    HipsUiInjectKeysInteractor.State(
        null,
        ConnectionResult.Idle,
        null,
        false,
        false,
        false,
        false,
        false,
        null
    ),
    object : StateReducer<HipsUiInjectKeysInteractor.State, HipsUiInjectKeysInteractor.Request> {
        /**
         * Builds each new State by copying the current one, so fields a request does not name
         * carry over; for example DeviceNotFound keeps any earlier injectKeyResult and flags, and
         * only sets isFlowComplete to false and a TECHNICAL_ERROR error.
         */
        override fun apply(
            state: HipsUiInjectKeysInteractor.State,
            request: HipsUiInjectKeysInteractor.Request
        ): HipsUiInjectKeysInteractor.State {
            // Ignored requests are not logged, because the side-effect chains emit one for every
            // non-success injection result and for every device lookup result not handled below.
            if (request !is HipsUiInjectKeysInteractor.Request.Ignored) {
                logger.log(HipsUiInjectKeysInteractor.TAG, "New request: $request")
            }
            // Requests not matched here, such as Setup and Ignored, return the state unchanged.
            return when (request) {
                is HipsUiInjectKeysInteractor.Request.DeviceFound ->
                    state.copy(currentTerminalDevice = request.currenTerminalDevice)
                // Only one of the key injection flags is set at a time, following the injection result
                is HipsUiInjectKeysInteractor.Request.OnInjectionResult -> when (val injectKeyResult = request.injectKeyResult) {
                    is InjectKeyResult.Initializing -> state.copy(
                        injectKeyResult = injectKeyResult,
                        isKeyInjectLoading = true,
                        isKeyInjectInProgress = false,
                        isKeyInjectSuccessful = false,
                        isKeyInjectError = false
                    )
                    is InjectKeyResult.InProgress -> state.copy(
                        injectKeyResult = injectKeyResult,
                        isKeyInjectLoading = false,
                        isKeyInjectInProgress = true,
                        isKeyInjectSuccessful = false,
                        isKeyInjectError = false
                    )
                    is InjectKeyResult.InjectionSuccess -> state.copy(
                        injectKeyResult = injectKeyResult,
                        isKeyInjectLoading = false,
                        isKeyInjectInProgress = false,
                        isKeyInjectSuccessful = true,
                        isKeyInjectError = false
                    )
                    is InjectKeyResult.Failure -> state.copy(
                        injectKeyResult = injectKeyResult,
                        isKeyInjectLoading = false,
                        isKeyInjectInProgress = false,
                        isKeyInjectSuccessful = false,
                        isKeyInjectError = true,
                        error = injectKeyResult.error
                    )
                    else -> state.copy(injectKeyResult = injectKeyResult)
                }
                is HipsUiInjectKeysInteractor.Request.FinalizeInjection ->
                    state.copy(isFlowComplete = true)
                is HipsUiInjectKeysInteractor.Request.Failure ->
                    state.copy(isFlowComplete = false, error = request.error)
                is HipsUiInjectKeysInteractor.Request.DeviceNotFound ->
                    state.copy(isFlowComplete = false, error = HipsException(HipsDeclineErrorCode.TECHNICAL_ERROR, "Terminal missing"))
                else -> state
            }
        }
    }
) {

    /**
     * Side effects which are published on subscription.
     */
    private val allSideEffects: Observable<Request> = Observable.mergeArray(
        requestObservable.ofType(Request.Setup::class.java)
            .switchMap { core.getDefaultDevice() }
            .map<Request> { deviceStoreResult ->
                when (deviceStoreResult) {
                    is DeviceStoreResult.DefaultDevice -> Request.DeviceFound(deviceStoreResult.defaultTerminal)
                    is DeviceStoreResult.DefaultDeviceNotFound -> Request.DeviceNotFound
                    else -> Request.Ignored
                }
            },
        requestObservable.ofType(Request.DeviceFound::class.java)
            .switchMap { stateObservable.take(1) }
            .switchMap<Request> { state ->
                if (state.currentTerminalDevice == null) {
                    // Reached only when the single state taken by take(1) holds no device; the
                    // Failure request then records a TECHNICAL_ERROR without marking the flow
                    // complete.
                    Observable.just(Request.Failure(HipsException(
                        HipsDeclineErrorCode.TECHNICAL_ERROR,
                        "Terminal missing"
                    )))
                } else {
                    // Because of the outer switchMap calls, a newer DeviceFound request drops both
                    // the pending delay and any running injection flow started by an earlier one.
                    Observable.just(Unit)
                        .delay(500, TimeUnit.MILLISECONDS)
                        .switchMap {
                            // The null check on this same snapshot above means the !! cannot throw
                            // here; every result the flow emits is fed back as an
                            // OnInjectionResult to both the reducer and the chain below.
                            state.currentTerminalDevice!!
                                .startInjectKeyFlow(true)
                                .map { result -> Request.OnInjectionResult(result) }
                        }
                }
            },
        requestObservable.ofType(Request.OnInjectionResult::class.java)
            .map<Request> { result ->
                if (result.injectKeyResult is InjectKeyResult.InjectionSuccess) {
                    // The success flags come from the reducer handling the OnInjectionResult
                    // itself; this extra request adds isFlowComplete = true.
                    Request.FinalizeInjection
                } else {
                    // Every other result maps to Ignored, which the reducer returns unchanged.
                    Request.Ignored
                }
            }
    )

    /**
     * Publishes the side effects to the request observable.
     */
    override fun subscribe(): Disposable {
        // HipsUiInjectKeysViewModel calls this once while it is being constructed and passes the
        // returned Disposable to BaseViewModel.
        return publish(allSideEffects)
    }

    // After Initializing, InProgress, InjectionSuccess or Failure, exactly one of the four
    // isKeyInject flags is true; other results leave them as they were. No request in the reducer
    // changes connectionResult from its Idle start, and no branch sets error back to null.
    data class State(
        val injectKeyResult: InjectKeyResult?,
        val connectionResult: ConnectionResult,
        val currentTerminalDevice: TerminalDevice?,
        val isFlowComplete: Boolean,
        val isKeyInjectLoading: Boolean,
        val isKeyInjectInProgress: Boolean,
        val isKeyInjectSuccessful: Boolean,
        val isKeyInjectError: Boolean,
        val error: HipsException?
    )

    // Setup starts the device lookup, and the lookup answers with DeviceFound or DeviceNotFound.
    // OnInjectionResult carries one injection result, which may lead to FinalizeInjection, and
    // Ignored leaves the state as it is.
    sealed class Request {

        object Setup : Request()

        data class DeviceFound(val currenTerminalDevice: TerminalDevice) : Request()

        object DeviceNotFound : Request()

        data class OnInjectionResult(val injectKeyResult: InjectKeyResult) : Request()

        object FinalizeInjection : Request()

        data class Failure(val error: HipsException) : Request()

        object Ignored : Request()

    }

    sealed class Event

    companion object {

        /**
         * Tag under which the reducer logs every request except Ignored.
         */
        private const val TAG = "HipsUiInjectKeysInteractor"

    }

}
