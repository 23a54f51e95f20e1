/*
 * Runs a magnetic-swipe loyalty card read as an Rx request loop: each Request goes through the
 * companion reduce to update State, and the streams in allSideEffects react to chosen request
 * types by returning further requests or publishing Events. Setup looks up the default terminal,
 * DefaultDeviceFound starts the read, and each terminal result is turned into a progress,
 * attempt-failed, success or failure request. Success, failure and cancel take one State snapshot
 * to find the terminal, finish the read, and publish their final Event only once the terminal
 * reports Disconnected. State is shared between the reducer and the side effects through
 * stateObservable.
 */
package com.obdatra.sdk.hips.ui.internal.view.loyaltycardread

import android.content.Context

import androidx.annotation.RestrictTo

import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead.Result
import com.obdatra.sdk.core.internal.result.LoyaltyCardReadResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadResult
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.ofType

/**
 * Interactor behind the loyalty card read screen. Its initial State has no terminal and an idle
 * result, and it holds a MagSwipe request that the Setup request replaces before any read starts.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiLoyaltyCardReadInteractor(
    private val hipsCore: HipsCore,
    private val schedulerProvider: SchedulerProvider,
    private val appContext: Context,
    private val logger: Logger,
) : BaseInteractor<HipsUiLoyaltyCardReadInteractor.State, HipsUiLoyaltyCardReadInteractor.Request, HipsUiLoyaltyCardReadInteractor.Event>(
    State(
        loyaltyCardReadRequest = HipsLoyaltyCardReadRequest.MagSwipe(""),
        loyaltyCardReadResultState = LoyaltyCardReadResult.Idle,
        currentTerminalDevice = null,
        isMagSwipeInProgress = false,
        isMagSwipeSuccessful = false,
        didSwipeAttemptFail = false,
        error = null
    ),
    StateReducer { state, request -> reduce(logger, state, request) }
) {

    // One stream per request type, merged so they run side by side. With switchMap, a new request
    // of the same type drops the inner stream of the previous one; for example, a second
    // CancelPress stops listening to the first cancel's finish stream. Result requests are mapped
    // in place with map, so every terminal result gives exactly one follow-up request.
    private val allSideEffects: Observable<Request> =
        Observable.mergeArray(
            requestObservable.ofType<Request.Setup>().switchMap { it.loadDefaultDevice() },
            requestObservable.ofType<Request.DefaultDeviceFound>().switchMap { it.awaitStateForDeviceFound() },
            requestObservable.ofType<Request.LoyaltyCardReadResultReceived>().map { mapResultReceived(it) },
            requestObservable.ofType<Request.LoyaltyCardReadSuccess>().switchMap { it.awaitStateForSuccess() },
            requestObservable.ofType<Request.LoyaltyCardReadFailure>().switchMap { it.awaitStateForFailure() },
            requestObservable.ofType<Request.CancelPress>().switchMap { it.awaitStateForCancel() },
        )

    // Screen state built only by reduce. isMagSwipeInProgress is later passed to
    // finishLoyaltyCardRead, and currentTerminalDevice being null tells the completion paths that
    // no terminal was ever found.
    data class State(
        val loyaltyCardReadRequest: HipsLoyaltyCardReadRequest.MagSwipe,
        val loyaltyCardReadResultState: LoyaltyCardReadResult,
        val currentTerminalDevice: TerminalDevice?,
        val isMagSwipeInProgress: Boolean,
        val isMagSwipeSuccessful: Boolean,
        val didSwipeAttemptFail: Boolean,
        val error: HipsException?
    )

    // Inputs to the loop. Some change State only (progress, attempt failed), some start side
    // effects (Setup, DefaultDeviceFound, result, success, failure, cancel), and Ignored lets a
    // side effect return something without changing State or starting anything.
    sealed class Request {
        object Ignored : Request()
        data class Setup(val hipsUiLoyaltyCardRead: HipsUiLoyaltyCardRead.Request) : Request()
        // Emitted by loadDefaultDevice; its terminal is stored in State by reduce and also used
        // directly to start the read.
        data class DefaultDeviceFound(val defaultTerminal: TerminalDevice, val hipsUiLoyaltyCardReadRequest: HipsUiLoyaltyCardRead.Request) :
            Request()

        object DefaultDeviceNotFound : Request()
        
        // Produced by mapResultReceived from SwipeInProgress; reduce marks the swipe as running
        // and clears any earlier failed attempt.
        object LoyaltyCardReadInProgress : Request()
        object LoyaltyCardReadAttemptFailed : Request()

        data class LoyaltyCardReadSuccess(val hipsLoyaltyCardReadResult: HipsLoyaltyCardReadResult) : Request()
        data class LoyaltyCardReadFailure(val hipsException: HipsException) : Request()

        // Wraps every raw result the terminal emits during the read, before mapResultReceived
        // sorts it into one of the requests above.
        data class LoyaltyCardReadResultReceived(val loyaltyCardReadResult: LoyaltyCardReadResult) : Request()

        object CancelPress : Request()
        // Produced by finishCardRead; the cancel, success and failure paths turn every such
        // request into Ignored and act only on Disconnected.
        object Disconnecting : Request()
        object Disconnected : Request()
    }

    // One-off outputs for the UI, each published from a side effect rather than stored in State.
    sealed class Event {
        data class OnCompleted(val magSwipeResult: HipsUiLoyaltyCardRead.Result.MagSwipe) : Event()
        data class OnCompletedWithFailure(val magSwipeFailure: HipsUiLoyaltyCardRead.Result.Failed) : Event()
        /**
         * Published only after a cancel has finished the read and the terminal reports
         * Disconnected.
         */
        object HandleCancelPayment : Event()
    }

    // Used by mapResultReceived. reduce lives in the companion object and cannot reach this
    // instance field, so it repeats the same tag as a literal.
    private val logTag = "HipsUiLoyaltyCardReadInteractor"

    // Maps the terminal's connection updates while finishing the read to disconnect requests
    private fun finishCardRead(currentTerminalDevice: TerminalDevice, isMagSwipeInProgress: Boolean): Observable<Request> {
        // The finish work subscribes on the io scheduler, and its updates are observed on the ui
        // scheduler before mapping. isMagSwipeInProgress is handed through unchanged from the
        // State snapshot of the caller.
        return currentTerminalDevice.finishLoyaltyCardRead(isMagSwipeInProgress).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui()).map {
                // Any result that is not a connection update, such as a late swipe result, maps to
                // Ignored.
                when (it) {
                    is LoyaltyCardReadResult.OnConnectionResult -> {
                        // Only the two disconnect stages are passed on; every other connection
                        // result maps to Ignored.
                        when (it.connectionResult) {
                            is ConnectionResult.Disconnecting -> {
                                Request.Disconnecting
                            }
                            is ConnectionResult.Disconnected -> {
                                Request.Disconnected
                            }
                            else -> {
                                Request.Ignored
                            }
                        }
                    }
                    else -> {
                        Request.Ignored
                    }
                }
            }
    }

    private companion object {
        /**
         * Builds each new State by copying the old one, so requests not listed below return the
         * same State. Besides logging, the only side effect is the exception thrown for a Setup
         * with the wrong request type.
         */
        fun reduce(logger: Logger, state: State, request: Request): State {
            var currentState = state

            // simpleName gives the request's own class name, for example "CancelPress" for the
            // object or "Setup" for the data class.
            logger.log("HipsUiLoyaltyCardReadInteractor", "new request: ${request::class.java.simpleName}")

            when (request) {
                is Request.Setup -> {
                    with(request.hipsUiLoyaltyCardRead.hipsLoyaltyCardReadRequest) {
                        // Only a MagSwipe read is accepted; any other HipsLoyaltyCardReadRequest
                        // type throws TECHNICAL_ERROR here instead of being stored.
                        if (this is HipsLoyaltyCardReadRequest.MagSwipe) {
                            currentState = currentState.copy(loyaltyCardReadRequest = this)
                        } else {
                            throw HipsException(
                                HipsDeclineErrorCode.TECHNICAL_ERROR,
                                "Hips Non Payment launched with incorrect request type $this"
                            )
                        }
                    }
                }
                is Request.DefaultDeviceFound -> {
                    currentState = currentState.copy(currentTerminalDevice = request.defaultTerminal)
                }
                is Request.LoyaltyCardReadResultReceived -> {
                    currentState = currentState.copy(loyaltyCardReadResultState = request.loyaltyCardReadResult)
                }
                is Request.LoyaltyCardReadInProgress -> {
                    // Starting a new swipe clears the earlier failure flag: after a failed attempt
                    // the flag is true, and the next SwipeInProgress sets it back to false.
                    currentState = currentState.copy(isMagSwipeInProgress = true, didSwipeAttemptFail = false)
                }
                is Request.LoyaltyCardReadAttemptFailed -> {
                    // Only the attempt flag changes; isMagSwipeInProgress keeps its value, so a
                    // failed attempt does not end the swipe.
                    currentState = currentState.copy(didSwipeAttemptFail = true)
                }
                is Request.LoyaltyCardReadSuccess -> {
                    // Success and failure both end the in-progress swipe; they differ only in
                    // isMagSwipeSuccessful.
                    currentState = currentState.copy(isMagSwipeInProgress = false, isMagSwipeSuccessful = true)
                }
                is Request.LoyaltyCardReadFailure -> {
                    currentState = currentState.copy(isMagSwipeInProgress = false, isMagSwipeSuccessful = false)
                }
                else -> {
                    // Other requests leave the state unchanged
                }
            }

            return currentState

        }
    }

    // The lookup runs on the io scheduler. A DefaultDevice result continues the flow; every other
    // outcome publishes a failure Event at once and returns Ignored, so the read never starts.
    private fun Request.Setup.loadDefaultDevice(): ObservableSource<out Request> =
        hipsCore
            .defaultDevice
            .subscribeOn(schedulerProvider.io())
            .map { deviceStoreResult ->
                when (deviceStoreResult) {
                    is DeviceStoreResult.DefaultDevice -> {
                        Request.DefaultDeviceFound(
                            defaultTerminal = deviceStoreResult.defaultTerminal,
                            hipsUiLoyaltyCardReadRequest = hipsUiLoyaltyCardRead
                        )
                    }
                    is DeviceStoreResult.BluetoothDisabled -> {
                        // Bluetooth being off gets its own decline code and message rather than
                        // the generic not-found error.
                        publishEvent(
                            Event.OnCompletedWithFailure(
                                Result.Failed(
                                    HipsException(
                                        errorMessage = appContext.resources.getString(
                                            R.string.hips_sdk_ui_decline_error_bluetooth_disabled
                                        ),
                                        hipsDeclineErrorCode = HipsDeclineErrorCode.BLUETOOTH_DISABLED
                                    )
                                )

                            )
                        )
                        Request.Ignored
                    }
                    else -> {
                        // Any other store result, not only a missing device, is reported as
                        // DEFAULT_TERMINAL_NOT_FOUND_ERROR.
                        publishEvent(
                            Event.OnCompletedWithFailure(
                                Result.Failed(
                                    HipsException(
                                        errorMessage = appContext.resources.getString(
                                            R.string.hips_sdk_ui_decline_error_default_terminal_not_found
                                        ),
                                        hipsDeclineErrorCode = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR
                                    )
                                )
                            )
                        )
                        Request.Ignored
                    }
                }
            }
            .onErrorReturn {
                // A lookup error is reported as a not-found failure carrying the throwable's
                // message. Returning Ignored keeps the error from passing through switchMap into
                // the merged stream, which would otherwise end every side effect.
                publishEvent(
                    Event.OnCompletedWithFailure(
                        Result.Failed(
                            HipsException(
                                errorMessage = it.message,
                                hipsDeclineErrorCode = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR
                            )
                        )
                    )
                )
                Request.Ignored
            }

    // take(1) reads one State snapshot, which holds the MagSwipe request stored by Setup. Without
    // it, each later State change would restart the read through switchMap.
    private fun Request.DefaultDeviceFound.awaitStateForDeviceFound(): ObservableSource<out Request> =
        stateObservable.take(1).switchMap { state ->
            startCardRead(state)
        }

    // Each result the terminal emits becomes a LoyaltyCardReadResultReceived request, which reduce
    // stores in loyaltyCardReadResultState and mapResultReceived then sorts.
    private fun Request.DefaultDeviceFound.startCardRead(state: State): ObservableSource<out Request> =
        defaultTerminal
            .startLoyaltyCardRead(state.loyaltyCardReadRequest)
            .map { result -> Request.LoyaltyCardReadResultReceived(result) }

    // Turns a raw terminal result into the request that drives the next step. For example,
    // SwipeSuccess(result) becomes LoyaltyCardReadSuccess(result), which reduce marks as
    // successful and awaitStateForSuccess then finishes. Results with no case here, such as
    // connection updates, become Ignored.
    private fun mapResultReceived(received: Request.LoyaltyCardReadResultReceived): Request {
        logger.log(logTag, received.toString())
        val loyaltyCardReadResult = received.loyaltyCardReadResult
        return when (loyaltyCardReadResult) {
            is LoyaltyCardReadResult.Failure -> Request.LoyaltyCardReadFailure(loyaltyCardReadResult.hipsException)
            is LoyaltyCardReadResult.SwipeAttemptFailed -> Request.LoyaltyCardReadAttemptFailed
            is LoyaltyCardReadResult.SwipeInProgress -> Request.LoyaltyCardReadInProgress
            is LoyaltyCardReadResult.SwipeSuccess -> Request.LoyaltyCardReadSuccess(loyaltyCardReadResult.hipsLoyaltyCardReadResult)
            else -> Request.Ignored
        }
    }

    // Takes a single State snapshot to learn whether a terminal was found and whether a swipe is
    // running.
    private fun Request.CancelPress.awaitStateForCancel(): ObservableSource<out Request> =
        stateObservable.take(1).switchMap { state ->
            cancelCardRead(state)
        }

    // A cancel before any terminal was found cannot finish a read, so it ends the flow at once
    // with a not-found failure.
    private fun cancelCardRead(state: State): Observable<Request> =
        if (state.currentTerminalDevice == null) {
            publishEvent(
                Event.OnCompletedWithFailure(
                    Result.Failed(
                        HipsException(
                            errorMessage = appContext.resources.getString(
                                R.string.hips_sdk_ui_decline_error_default_terminal_not_found
                            ),
                            hipsDeclineErrorCode = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR
                        )
                    )
                )
            )
            Observable.just(Request.Ignored)
        } else {
            // HandleCancelPayment waits for Disconnected; Disconnecting and every other update are
            // dropped. It is published once for each Disconnected the terminal emits.
            finishCardRead(state.currentTerminalDevice, state.isMagSwipeInProgress).map { request ->
                when (request) {
                    is Request.Disconnected -> {
                        publishEvent(Event.HandleCancelPayment)
                        Request.Ignored
                    }
                    else -> {
                        Request.Ignored
                    }
                }
            }
        }

    // Like the other completion paths, this reads one State snapshot so that a change in State
    // does not restart the finish.
    private fun Request.LoyaltyCardReadSuccess.awaitStateForSuccess(): ObservableSource<out Request> =
        stateObservable.take(1).switchMap { state ->
            completeWithSuccess(state)
        }

    // The card data comes from the success request itself, not from State. If the terminal
    // reference is missing, the read ends as a not-found failure even though the swipe succeeded.
    private fun Request.LoyaltyCardReadSuccess.completeWithSuccess(state: State): Observable<Request> =
        if (state.currentTerminalDevice == null) {
            publishEvent(
                Event.OnCompletedWithFailure(
                    Result.Failed(
                        HipsException(
                            errorMessage = appContext.resources.getString(
                                R.string.hips_sdk_ui_decline_error_default_terminal_not_found
                            ),
                            hipsDeclineErrorCode = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR
                        )
                    )
                )
            )
            Observable.just(Request.Ignored)
        } else {
            finishCardRead(state.currentTerminalDevice, state.isMagSwipeInProgress).map { request ->
                when (request) {
                    is Request.Disconnected -> {
                        // OnCompleted is sent only after the terminal reports Disconnected, so the
                        // result reaches the UI only once the finish has disconnected it.
                        publishEvent(
                            Event.OnCompleted(
                                magSwipeResult = Result.MagSwipe(
                                    hipsLoyaltyCardReadResult
                                )
                            )
                        )
                        Request.Ignored
                    }
                    else -> {
                        Request.Ignored
                    }
                }
            }
        }

    private fun Request.LoyaltyCardReadFailure.awaitStateForFailure(): ObservableSource<out Request> =
        stateObservable.take(1).switchMap { state ->
            completeWithFailure(state)
        }

    // Same finish-then-report pattern as success, but it forwards the terminal's own exception.
    private fun Request.LoyaltyCardReadFailure.completeWithFailure(state: State): Observable<Request> =
        if (state.currentTerminalDevice == null) {
            publishEvent(
                Event.OnCompletedWithFailure(
                    Result.Failed(
                        HipsException(
                            errorMessage = appContext.resources.getString(
                                R.string.hips_sdk_ui_decline_error_default_terminal_not_found
                            ),
                            hipsDeclineErrorCode = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR
                        )
                    )
                )
            )
            Observable.just(Request.Ignored)
        } else {
            finishCardRead(state.currentTerminalDevice, state.isMagSwipeInProgress).map { request ->
                when (request) {
                    is Request.Disconnected -> {
                        // The original hipsException is passed through unchanged, so the UI gets
                        // the terminal's decline code and message.
                        publishEvent(
                            Event.OnCompletedWithFailure(
                                magSwipeFailure = Result.Failed(
                                    hipsException
                                )
                            )
                        )
                        Request.Ignored
                    }
                    else -> {
                        Request.Ignored
                    }
                }
            }
        }

    // The side-effect streams are only declared in allSideEffects; this hands them to the base
    // class's publish, and the returned Disposable comes from that call.
    override fun subscribe(): Disposable =
        publish(allSideEffects)

}
