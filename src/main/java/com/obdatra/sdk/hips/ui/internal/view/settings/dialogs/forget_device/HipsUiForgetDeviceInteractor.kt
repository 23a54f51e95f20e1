/*
 * Turns Setup and Confirm requests into calls on HipsCore, maps each DeviceStoreResult back into a
 * request, and lets the reducer fold all requests into one State. Requests from the dialog and
 * these result requests share one stream, so both go through reduce in order. Confirm works on the
 * device held in the current state, which means Setup must have found one first.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device

import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Forgets the default terminal: Setup looks it up, Confirm removes its settings, token and the
 * default address, then DeviceRemoved is published.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiForgetDeviceInteractor(
    private val hipsCore: HipsCore,
    logger: Logger
) : BaseInteractor<HipsUiForgetDeviceInteractor.State, HipsUiForgetDeviceInteractor.Request, HipsUiForgetDeviceInteractor.Event>(
    State(),
    StateReducer { state, request -> reduce(logger, state, request) }
) {

    // Each branch uses switchMap, so a new Setup or Confirm cancels the call still running for the
    // one before. Confirm reads the current state once and removes that device; with none stored,
    // DefaultDeviceNotFound is used, which maps to DeviceNotFound.
    private val allSideEffects: Observable<Request> = Observable.mergeArray(
        requestObservable.ofType(Request.Setup::class.java)
            .switchMap { hipsCore.getDefaultDevice() }
            .map { toRequestResult(it) }
            .onErrorReturn { mapError(it) },
        requestObservable.ofType(Request.Confirm::class.java)
            .switchMap { stateObservable.take(1) }
            .switchMap { state ->
                state.currentTerminalDevice?.let { hipsCore.removeDevice(it) }
                    ?: Observable.just(DeviceStoreResult.DefaultDeviceNotFound)
            }
            .map { toRequestResult(it) }
            .onErrorReturn { mapError(it) }
    )

    // Feeds the side-effect results back into the request stream; the view model calls this once
    // at construction.
    override fun subscribe(): Disposable = publish(allSideEffects)

    // Called inside the stream's map, so the DeviceRemoved event is published before the Removed
    // request reaches the reducer. Any result not matched here, including DefaultDeviceNotFound,
    // becomes DeviceNotFound.
    private fun toRequestResult(result: DeviceStoreResult): Request = when (result) {
        is DeviceStoreResult.DefaultDevice -> Request.DeviceFound(result.defaultTerminal)
        is DeviceStoreResult.DefaultDeviceRemoved -> {
            publishEvent(Event.DeviceRemoved)
            Request.Removed
        }
        is DeviceStoreResult.DefaultDeviceFailed -> mapError(result.error)
        else -> Request.DeviceNotFound
    }

    // Starts as loading, so the dialog shows the spinner until Setup's lookup answers.
    data class State(
        val currentTerminalDevice: TerminalDevice? = null,
        val isLoading: Boolean = true,
        val isRemoved: Boolean = false,
        val error: HipsException? = null
    )

    // Setup and Confirm come from the dialog; the rest are results the side effects feed back.
    sealed class Request {
        object Setup : Request()
        data class DeviceFound(val terminalDevice: TerminalDevice) : Request()
        object DeviceNotFound : Request()
        object Confirm : Request()
        object Removed : Request()
        data class Failure(val error: HipsException) : Request()
    }

    sealed class Event {
        object DeviceRemoved : Event()
    }

    companion object {
        private const val TAG = "HipsUiForgetDeviceInteractor"

        /**
         * A HipsException is kept as it is; any other throwable is wrapped as UNEXPECTED_ERROR
         * with its message.
         */
        fun mapError(error: Throwable): Request = Request.Failure(
            error as? HipsException ?: HipsException(HipsDeclineErrorCode.UNEXPECTED_ERROR, error.message)
        )

        /**
         * Setup resets to a fresh loading state; Confirm clears an earlier error and turns loading
         * back on; Failure stops loading and keeps the device, so the dialog shows the error in
         * its place.
         */
        fun reduce(logger: Logger, state: State, request: Request): State {
            logger.log(TAG, "New request: $request")
            return when (request) {
                is Request.Setup -> State()
                is Request.DeviceFound -> state.copy(currentTerminalDevice = request.terminalDevice, isLoading = false)
                is Request.DeviceNotFound -> state.copy(currentTerminalDevice = null, isLoading = false)
                is Request.Confirm -> state.copy(isLoading = true, error = null)
                is Request.Removed -> state.copy(isLoading = false, isRemoved = true)
                is Request.Failure -> state.copy(isLoading = false, error = request.error)
            }
        }
    }
}
