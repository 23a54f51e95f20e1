/*
 * Runs a card payment screen as a loop of requests, state and events. The reducer folds each
 * Request into a new immutable State. The streams built in init watch the same requests and answer
 * with further Requests, which subscribe hands to publish. A Setup request finds the default
 * terminal, checks the requested currency against the terminal's list and runs a pre-check. After
 * that, either the keypad opens for a zero amount or the payment flow starts on the terminal.
 * Payment results come back as OnPaymentResult requests that lead to progress, completion or
 * failure, and each outcome closes the terminal session before a final Event goes out.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.annotation.StringRes
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Constants
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.ext.toISO
import com.obdatra.sdk.core.internal.ext.toMoney
import com.obdatra.sdk.core.internal.model.Currency
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.Money
import com.obdatra.sdk.core.internal.model.PreCheckBundle
import com.obdatra.sdk.core.internal.model.TerminalDevice
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.result.ActivationStatus
import com.obdatra.sdk.core.internal.result.BatteryData
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.DeviceStoreResult
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.result.P2PEStatus
import com.obdatra.sdk.core.internal.result.PEDConfig
import com.obdatra.sdk.core.internal.result.PaymentResult
import com.obdatra.sdk.core.internal.result.PreCheckResult
import com.obdatra.sdk.core.internal.result.SoftwareInfo
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.common.model.TipFlowType
import com.obdatra.sdk.hips.common.model.TransactionType
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Keeps no mutable fields of its own; all progress lives in State. State starts with no device, a
 * zero-amount GBP purchase with test mode off, Constants.defaultCurrency, and a copy of
 * TerminalSettings.EMPTY.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiPaymentInteractor(
    private val hipsCore: HipsCore,
    private val schedulerProvider: SchedulerProvider,
    private val appContext: Context,
    private val logger: Logger,
) : BaseInteractor<
        HipsUiPaymentInteractor.State,
        HipsUiPaymentInteractor.Request,
        HipsUiPaymentInteractor.Event>(
    initialState = State(
        connectionResult = ConnectionResult.Idle,
        connectionError = null,
        paymentError = null,
        currentTerminalDevice = null,
        isTerminalDeviceActivated = false,
        isPaymentInProgress = false,
        isCancelBtnEnabled = true,
        isTransactionCancelled = false,
        isPaymentSuccessful = false,
        hipsPaymentRequest = HipsTransactionRequest.Payment(
            amountInCents = 0,
            reference = "",
            currencyIso = "GBP",
            tipFlowType = TipFlowType.TOP,
            transactionType = TransactionType.PURCHASE,
            isOfflinePayment = false,
            isTestMode = false,
        ),
        terminalSettings = TerminalSettings.EMPTY.let { empty ->
            // only the thirteenth property differs from EMPTY
            empty.copy(
                empty.component1(), empty.component2(), empty.component3(), empty.component4(),
                empty.component5(), empty.component6(), empty.component7(), empty.component8(),
                empty.component9(), empty.component10(), empty.component11(), empty.component12(),
                "-4",
            )
        },
        totalAmountInCents = 0,
        currency = Constants.defaultCurrency,
        isDisconnecting = false,
        hasInputError = false,
        shouldShowKeyBoard = false,
        paymentResult = PaymentResult.Idle,
        log = "",
    ),
    reducer = object : StateReducer<State, Request> {
        // Builds the log line first and decides whether to keep it, then picks the state change
        // for the request. Requests without a branch of their own leave every field unchanged
        // except log.
        override fun apply(previousState: State, request: Request): State {
            // Runs for every request, whether or not test mode is on.
            logger.log(LOG_TAG, "New request: $request")

            // Requests whose fields matter are added with their full toString, payment results by
            // the result's class name, and every other request by its own class name, so
            // CancelPress adds the text CancelPress and a newline.
            val newLog = when (request) {
                is Request.PreCheckInProgress,
                is Request.TerminalIdMissing,
                is Request.TerminalCheckExpired -> {
                    previousState.log + request + "\n"
                }

                is Request.OnPaymentResult -> {
                    previousState.log + request.paymentResult::class.java.simpleName + "\n"
                }

                else -> previousState.log + request::class.java.simpleName + "\n"
            }
            // the log is only collected in test mode
            val trimmedLog = when {
                // Test mode is read from the previous state, so the Setup that turns it on is not
                // itself logged. Ignored() equals only an Ignored with an empty message, so an
                // Ignored carrying a result string is still logged under its class name.
                !previousState.hipsPaymentRequest.isTestMode || request == Request.Ignored() -> previousState.log

                else -> newLog
            }
            // The copy(log = trimmedLog) after this when applies to every branch, including the
            // else that returns previousState unchanged.
            return when (request) {
                is Request.Setup -> {
                    val transactionRequest = request.hipsUiTransactionRequest.hipsTransactionRequest
                    // Only a Payment request is accepted. Any other HipsTransactionRequest throws
                    // HipsException inside the reducer rather than becoming a failure event.
                    val paymentRequest = when (transactionRequest) {
                        is HipsTransactionRequest.Payment -> transactionRequest
                        else -> throw HipsException(
                            HipsDeclineErrorCode.TECHNICAL_ERROR,
                            "Hips Payment launched with incorrect request type $transactionRequest"
                        )
                    }
                    // A zero total sets shouldShowKeyBoard, which handlePreCheckComplete later
                    // reads to send ShowKeyboard instead of starting the flow.
                    val money = paymentRequest.getTotalAmountInCents().toMoney()
                    // hipsPaymentRequest is replaced whole, so its amountInCents, currency, test
                    // flag and transaction type all come from the caller. totalAmountInCents comes
                    // from getTotalAmountInCents instead.
                    previousState.copy(
                        hipsPaymentRequest = paymentRequest,
                        totalAmountInCents = money.get(),
                        shouldShowKeyBoard = money.get() == 0,
                    )
                }

                is Request.InitializingTerminal -> previousState.copy(
                    connectionResult = ConnectionResult.Connecting,
                    connectionError = null,
                    paymentError = null,
                )

                is Request.ConnectedToTerminal -> previousState.copy(
                    connectionResult = ConnectionResult.Connected,
                    connectionError = null,
                    paymentError = null,
                )

                is Request.FinishPaymentSession -> previousState.copy(
                    connectionResult = ConnectionResult.Disconnecting,
                    connectionError = null,
                    isDisconnecting = true,
                )

                is Request.Disconnected -> previousState.copy(
                    connectionResult = ConnectionResult.Disconnected,
                    connectionError = null,
                    isDisconnecting = false,
                )

                is Request.ConnectionWithTerminalFailed -> previousState.copy(
                    connectionResult = request.reason,
                    connectionError = Throwable("Cannot connect to terminal"),
                    paymentError = request.reason.error,
                )

                is Request.DefaultDeviceFound -> previousState.copy(
                    currentTerminalDevice = request.terminalDevice,
                )

                // Matched by equality because DefaultDeviceNotFound is an object. Clearing the
                // device makes every later device-dependent step publish a not-found failure.
                Request.DefaultDeviceNotFound -> previousState.copy(
                    currentTerminalDevice = null,
                )

                is Request.PreValidationSuccess -> previousState.copy(
                    currency = request.currency,
                )

                is Request.PreCheckComplete -> {
                    // The stored terminalSettings replaces the initial copy of EMPTY and is what
                    // startPaymentFlow later passes to the device.
                    previousState.copy(
                        isTerminalDeviceActivated = request.activationStatus.isTerminalActivated,
                        terminalSettings = request.terminalSettings,
                    )
                }

                is Request.StartPaymentPressed -> {
                    // The zero check reads the amount already in state, not the pressed reference.
                    // setupPaymentSession reads the same field, so a zero amount both flags the
                    // input error and stops the flow.
                    val showErrorMessage = previousState.hipsPaymentRequest.amountInCents == 0
                    previousState.copy(
                        hipsPaymentRequest = previousState.hipsPaymentRequest.copy(
                            reference = request.reference,
                        ),
                        hasInputError = showErrorMessage,
                    )
                }

                is Request.OnPaymentResult -> previousState.copy(
                    paymentResult = request.paymentResult,
                )

                is Request.AmountUpdated -> previousState.copy(
                    totalAmountInCents = request.amountInCents,
                )

                is Request.CancelPress -> previousState.copy(
                    isCancelBtnEnabled = false,
                    isTransactionCancelled = true,
                )

                is Request.TransactionInProgress -> previousState.copy(
                    isPaymentInProgress = true,
                    isCancelBtnEnabled = false,
                )

                is Request.Update -> previousState.copy(
                    hipsPaymentRequest = previousState.hipsPaymentRequest.copy(
                        amountInCents = request.newMoney.get(),
                    ),
                    totalAmountInCents = request.newMoney.get(),
                )

                else -> previousState
            }.copy(log = trimmedLog)
        }
    }
) {

    // Immutable snapshot that only the reducer changes, through copy.
    // hipsPaymentRequest.amountInCents is the amount the keypad edits and the zero checks read.
    // totalAmountInCents also follows the gross amount that the terminal reports.
    // currentTerminalDevice stays null until DefaultDeviceFound arrives.
    data class State(
        val connectionResult: ConnectionResult,
        val connectionError: Throwable?,
        val paymentError: HipsException?,
        val currentTerminalDevice: TerminalDevice?,
        val isTerminalDeviceActivated: Boolean,
        val isPaymentInProgress: Boolean,
        val isCancelBtnEnabled: Boolean,
        val isTransactionCancelled: Boolean,
        val isPaymentSuccessful: Boolean,
        val hipsPaymentRequest: HipsTransactionRequest.Payment,
        val terminalSettings: TerminalSettings,
        val totalAmountInCents: Int,
        val currency: Currency,
        val isDisconnecting: Boolean,
        val hasInputError: Boolean,
        val shouldShowKeyBoard: Boolean,
        val paymentResult: PaymentResult,
        val log: String,
    )

    // Carries both user actions and the answers of side-effect streams. The reducer handles some
    // of them, the init streams react to others, and the rest only reach the test log.
    sealed class Request {
        /**
         * Returned wherever a step has nothing more to do. With the default empty message it is
         * kept out of the test log.
         */
        data class Ignored(val message: String = "") : Request()

        // connection
        object InitializingTerminal : Request()
        /**
         * The reducer marks the connection Connected and clears both the connection error and the
         * payment error.
         */
        data class ConnectedToTerminal(val hipsPaymentRequest: HipsTransactionRequest.Payment) : Request()
        /**
         * The reducer stores reason itself as connectionResult and its error as paymentError.
         */
        data class ConnectionWithTerminalFailed(val reason: ConnectionResult.ConnectionFailed) : Request()
        /**
         * The reducer moves to Disconnecting and sets isDisconnecting; Disconnected clears the
         * flag again.
         */
        data class FinishPaymentSession(val isPaymentInProgress: Boolean = false) : Request()
        object Disconnecting : Request()
        object Disconnected : Request()

        // cart
        data class Setup(val hipsUiTransactionRequest: HipsUiTransaction.Request) : Request()
        /**
         * Delete, Reset and Add never change state directly; each is turned into an Update
         * computed from hipsPaymentRequest.amountInCents.
         */
        object Delete : Request()
        object Reset : Request()
        data class Add(val money: Money) : Request()
        /**
         * Writes the same value into the request amount and into totalAmountInCents, so the two
         * agree after any keypad edit.
         */
        data class Update(val newMoney: Money) : Request()

        // setup actions
        data class DefaultDeviceFound(
            val terminalDevice: TerminalDevice,
            val cashierToken: String?,
        ) : Request()

        object DefaultDeviceNotFound : Request()
        /**
         * Only reference is copied into hipsPaymentRequest; the amount stays as it is.
         */
        data class StartPaymentPressed(val reference: String) : Request()

        // stream
        object StreamPaymentOperations : Request()
        /**
         * Sets isPaymentInProgress, which is later passed to the device when the session is
         * finished, and disables cancel.
         */
        object TransactionInProgress : Request()
        /**
         * Handled by transactionComplete: the approved or declined event goes out first, and
         * OnTransactionCompleted follows only after the device reports Disconnected.
         */
        data class TransactionComplete(
            val result: HipsUiTransaction.Result.Transaction,
        ) : Request()

        /**
         * Handled by transactionFailed: the decline event goes out first, then OnTransactionFailed
         * after Disconnected.
         */
        data class TransactionFailed(
            val resultFailure: HipsUiTransaction.Result.Failed,
        ) : Request()

        // results
        object StartPaymentFlow : Request()
        data class TerminalDeviceActivated(val terminalDevice: TerminalDevice) : Request()
        object TerminalDeviceNotActivated : Request()
        /**
         * The reducer disables cancel and marks the transaction cancelled. cancelPayment closes
         * the session, and HandleCancelPayment goes out only once the device reports Disconnected.
         */
        object CancelPress : Request()
        object TerminalUpdateNeeded : Request()
        /**
         * Logged with all its fields in test mode; it does not stop the flow.
         */
        data class TerminalIdMissing(val terminalSettings: TerminalSettings) : Request()
        /**
         * localTime is this device's clock in ISO form, serverTime is the settings' timeNow and
         * updateAt is parameterUpdateAt.
         */
        data class TerminalCheckExpired(
            val localTime: String,
            val serverTime: String,
            val updateAt: String,
        ) : Request()

        /**
         * Changes only totalAmountInCents. hipsPaymentRequest.amountInCents, which the zero-amount
         * checks read, keeps its entered value.
         */
        data class AmountUpdated(val amountInCents: Int) : Request()
        /**
         * The reducer stores paymentResult, and onPaymentResult maps it to the next request
         * through mapPaymentResult.
         */
        data class OnPaymentResult(val paymentResult: PaymentResult) : Request()

        /**
         * Only activationStatus and terminalSettings go into state. Battery level and activation
         * also gate the flow in handlePreCheckComplete.
         */
        data class PreCheckComplete(
            val batteryData: BatteryData,
            val softwareInfo: SoftwareInfo,
            val activationStatus: ActivationStatus,
            val p2peStatus: P2PEStatus,
            val pedConfig: PEDConfig,
            val terminalSettings: TerminalSettings
        ) : Request()

        /**
         * currency is the matching entry from the terminal's own list, not the request's string,
         * and it replaces State.currency.
         */
        data class PreValidationSuccess(
            val terminalDevice: TerminalDevice,
            val cashierToken: String?,
            val currency: Currency,
        ) : Request()

        /**
         * Turned into OnTransactionFailed by its own stream, with no state change.
         */
        data class PreValidationFailure(val error: HipsException) : Request()
        data class PreCheckFailure(val error: HipsException) : Request()
        /**
         * connectionAttempts carries the retry count from ConnectionRetry and stays 0 for the
         * other connection states.
         */
        data class PreCheckInProgress(
            val inProgress: Boolean,
            val connectionAttempts: Int = 0,
        ) : Request()
        /**
         * The tip-flow and offline-storage signals come from mapPaymentResult and change no state;
         * they only appear in the test log.
         */
        object TipFlowStart : Request()
        object TipFlowComplete : Request()
        object OfflineTransactionStored : Request()
        /**
         * Produced by mapPreCheckResult from the offline sync results; like the tip signals, they
         * only reach the log.
         */
        object PreCheckOfflineBatchUploadInProgress : Request()
        object PreCheckOfflineBatchUploadComplete : Request()
        object PreCheckOfflineBatchUploadFailure : Request()
    }

    // One-off signals to the screen, sent through publishEvent and never kept in State.
    sealed class Event {
        object OpenSettings : Event()
        data class OnConnectionFailure(val error: Throwable) : Event()
        object OnPaymentStarted : Event()
        data class OnTransactionCompleted(val transactionResult: HipsUiTransaction.Result.Transaction) : Event()
        data class OnTransactionFailed(val transactionFailure: HipsUiTransaction.Result.Failed) : Event()
        object OnPaymentApproved : Event()
        data class OnPaymentDeclined(val error: HipsException) : Event()
        object HandleCancelPayment : Event()
        object Shake : Event()
        object ShowKeyboard : Event()
        object HideKeyboard : Event()
    }

    companion object {
        private const val LOG_TAG = "HipsUiPaymentInteractor"
    }

    // Hands the merged side-effect requests to publish. The returned Disposable is what ends every
    // stream built in init.
    override fun subscribe(): Disposable {
        return publish(allSideEffects)
    }

    // Assigned once at the end of init, after every source stream has been built.
    private val allSideEffects: Observable<Request>

    init {
        // switchMap drops a default-device lookup that is still pending when a newer Setup
        // arrives. onErrorReturn sits outside switchMap, so one error publishes a not-found
        // failure, emits a single Ignored and ends this stream.
        val hipsUiPaymentInitialiser = requestObservable.ofType(Request.Setup::class.java)
            .switchMap { setup ->
                hipsCore.getDefaultDevice().map { result -> handleDefaultDevice(setup, result) }
            }
            .onErrorReturn {
                publishTransactionFailed(
                    HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                    R.string.hips_sdk_ui_decline_error_default_terminal_not_found
                )
                Request.Ignored()
            }

        // Takes one state snapshot to read the requested currency, then checks it against the
        // currency list of the found terminal.
        val connectToTerminal = requestObservable.ofType(Request.DefaultDeviceFound::class.java)
            .switchMap { found ->
                stateObservable.take(1).switchMap { state ->
                    found.terminalDevice.getCurrencies().map { currencies ->
                        validateCurrency(state, found, currencies)
                    }
                }
            }

        // The pre-check runs on the io scheduler. Because onErrorReturn sits inside switchMap, a
        // failing pre-check becomes a PreCheckFailure with the technical-error text while this
        // stream keeps serving later requests.
        val preValidationSuccess = requestObservable.ofType(Request.PreValidationSuccess::class.java)
            .switchMap { success ->
                success.terminalDevice
                    .startPreCheck(PreCheckBundle(true, false, true, false, success.cashierToken))
                    .subscribeOn(schedulerProvider.io())
                    .map { result -> mapPreCheckResult(result) }
                    .onErrorReturn {
                        Request.PreCheckFailure(
                            HipsException(
                                HipsDeclineErrorCode.TECHNICAL_ERROR,
                                appContext.resources.getString(R.string.hips_sdk_ui_decline_error_technical_error)
                            )
                        )
                    }
            }

        // Takes one state snapshot so handlePreCheckComplete can read shouldShowKeyBoard, which
        // Setup set earlier.
        val preCheckComplete = requestObservable.ofType(Request.PreCheckComplete::class.java)
            .switchMap { complete ->
                stateObservable.take(1).map { state -> handlePreCheckComplete(complete, state) }
            }
            .onErrorReturn { Request.Ignored() }

        // The error from currency validation leaves the loop as a failure event, and Ignored ends
        // the chain.
        val preValidationFailure = requestObservable.ofType(Request.PreValidationFailure::class.java)
            .map {
                publishEvent(Event.OnTransactionFailed(HipsUiTransaction.Result.Failed(it.error)))
                Request.Ignored()
            }

        // Pre-check failures from mapPreCheckResult or from the error fallback above end the same
        // way.
        val preCheckFailure = requestObservable.ofType(Request.PreCheckFailure::class.java)
            .map {
                publishEvent(Event.OnTransactionFailed(HipsUiTransaction.Result.Failed(it.error)))
                Request.Ignored()
            }

        // A zero amount stops here. Otherwise the keyboard is hidden and StartPaymentFlow follows,
        // the same request that handlePreCheckComplete sends when no keypad is needed.
        val setupPaymentSession = requestObservable.ofType(Request.StartPaymentPressed::class.java)
            .switchMap { stateObservable.take(1) }
            .map<Request> { state ->
                if (state.hipsPaymentRequest.amountInCents == 0) {
                    Request.Ignored()
                } else {
                    publishEvent(Event.HideKeyboard)
                    Request.StartPaymentFlow
                }
            }

        // Reads one state snapshot for the device, request, currency and settings. Errors from the
        // device flow collapse into a single Ignored.
        val streamPaymentOperations = requestObservable.ofType(Request.StartPaymentFlow::class.java)
            .switchMap { stateObservable.take(1) }
            .switchMap { state -> startPaymentFlow(state) }
            .onErrorReturn { Request.Ignored() }

        val onPaymentResult = requestObservable.ofType(Request.OnPaymentResult::class.java)
            .map { mapPaymentResult(it) }

        // Sends approved or declined based on transactionApproved, waits 2000 ms on the io
        // scheduler, then closes the session. The final map turns every emission into an Ignored
        // with an empty message, so nothing from the close is logged.
        val transactionComplete = requestObservable.ofType(Request.TransactionComplete::class.java)
            .switchMap { complete ->
                stateObservable.take(1)
                    .doOnNext {
                        val transactionResult = complete.result.hipsTransactionResult
                        // A declined result is wrapped in a HipsException whose code comes from
                        // getReason applied to the result's errorCode.
                        if (transactionResult.transactionApproved) {
                            publishEvent(Event.OnPaymentApproved)
                        } else {
                            publishEvent(
                                Event.OnPaymentDeclined(
                                    HipsException(
                                        HipsDeclineErrorCode.getReason(transactionResult.errorCode),
                                        transactionResult.errorMessage
                                    )
                                )
                            )
                        }
                    }
                    .delay(2000L, TimeUnit.MILLISECONDS, schedulerProvider.io())
                    .switchMap { state -> finishCompletedTransaction(complete, state) }
            }
            .map { Request.Ignored() }

        // The decline event reuses the failure's own hipsException. The session close then follows
        // after the same 2000 ms wait.
        val transactionFailed = requestObservable.ofType(Request.TransactionFailed::class.java)
            .switchMap { failed ->
                stateObservable.take(1)
                    .doOnNext { publishEvent(Event.OnPaymentDeclined(failed.resultFailure.hipsException)) }
                    .delay(2000L, TimeUnit.MILLISECONDS, schedulerProvider.io())
                    .switchMap { state -> finishFailedTransaction(failed, state) }
            }
            .map { Request.Ignored() }

        // Closing needs the device and the in-progress flag from the current state snapshot.
        val cancelPayment = requestObservable.ofType(Request.CancelPress::class.java)
            .switchMap { stateObservable.take(1).switchMap { state -> cancelPaymentSession(state) } }
        // The sum starts from hipsPaymentRequest.amountInCents, not from totalAmountInCents, so a
        // gross amount reported by the terminal does not feed keypad edits.
        val add = requestObservable.ofType(Request.Add::class.java)
            .switchMap { addRequest ->
                stateObservable.take(1).map { state ->
                    Request.Update(Money(state.hipsPaymentRequest.amountInCents).add(addRequest.money))
                }
            }
        // Uses the same base amount as Add and passes the result of subtract on as an Update.
        val delete = requestObservable.ofType(Request.Delete::class.java)
            .switchMap {
                stateObservable.take(1).map { state ->
                    Request.Update(Money(state.hipsPaymentRequest.amountInCents).subtract())
                }
            }
        // Sets both the request amount and the total back to zero through Update.
        val reset = requestObservable.ofType(Request.Reset::class.java)
            .map { Request.Update(Money(0)) }

        // All of these streams listen to the same requestObservable; the order of the sources does
        // not rank them.
        allSideEffects = Observable.mergeArray<Request>(
            hipsUiPaymentInitialiser,
            connectToTerminal,
            preValidationSuccess,
            preCheckComplete,
            streamPaymentOperations,
            onPaymentResult,
            transactionComplete,
            transactionFailed,
            setupPaymentSession,
            cancelPayment,
            reset,
            add,
            preValidationFailure,
            preCheckFailure,
            delete,
        )
    }

    // Resolves the message through appContext resources and sends OnTransactionFailed. It returns
    // nothing, so callers follow it with Ignored.
    private fun publishTransactionFailed(errorCode: HipsDeclineErrorCode, @StringRes messageRes: Int) {
        publishEvent(
            Event.OnTransactionFailed(
                HipsUiTransaction.Result.Failed(
                    HipsException(errorCode, appContext.resources.getString(messageRes))
                )
            )
        )
    }

    // Only DefaultDevice can continue the flow. Bluetooth off and a missing default terminal each
    // publish their own failure, and any other store result is silently ignored.
    private fun handleDefaultDevice(setup: Request.Setup, result: DeviceStoreResult): Request {
        return when (result) {
            is DeviceStoreResult.DefaultDevice -> {
                val transactionRequest = setup.hipsUiTransactionRequest.hipsTransactionRequest
                if (transactionRequest is HipsTransactionRequest.Payment) {
                    // Offline use is refused only for PREAUTHORIZATION. An offline PURCHASE
                    // continues to DefaultDeviceFound, carrying the request's cashierToken.
                    if (transactionRequest.isOfflinePayment &&
                        transactionRequest.transactionType == TransactionType.PREAUTHORIZATION
                    ) {
                        publishTransactionFailed(
                            HipsDeclineErrorCode.RESTRICTED,
                            R.string.hips_sdk_ui_decline_error_pre_auth_offline_not_allowed
                        )
                        Request.Ignored()
                    } else {
                        Request.DefaultDeviceFound(result.defaultTerminal, transactionRequest.cashierToken)
                    }
                } else {
                    publishTransactionFailed(
                        HipsDeclineErrorCode.TECHNICAL_ERROR,
                        R.string.hips_sdk_ui_decline_error_invalid_request
                    )
                    Request.Ignored()
                }
            }

            is DeviceStoreResult.BluetoothDisabled -> {
                publishTransactionFailed(
                    HipsDeclineErrorCode.BLUETOOTH_DISABLED,
                    R.string.hips_sdk_ui_decline_error_bluetooth_disabled
                )
                Request.Ignored()
            }

            is DeviceStoreResult.DefaultDeviceNotFound -> {
                publishTransactionFailed(
                    HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                    R.string.hips_sdk_ui_decline_error_default_terminal_not_found
                )
                Request.Ignored()
            }

            else -> Request.Ignored()
        }
    }

    private fun validateCurrency(
        state: State,
        found: Request.DefaultDeviceFound,
        currencies: List<Currency>,
    ): Request {
        // fall back to the current currency when the request names none
        val currencyIso = state.hipsPaymentRequest.currencyIso.ifEmpty { state.currency.iso_code }
        // Only the input is upper-cased, with Locale.ROOT: a request for gbp becomes GBP and
        // matches an entry whose iso_code is exactly GBP. The first match wins.
        val currency = currencies.firstOrNull { it.iso_code == currencyIso.uppercase(Locale.ROOT) }
        return if (currency == null) {
            // The message keeps the input as given, before it was upper-cased.
            Request.PreValidationFailure(
                HipsException(
                    HipsDeclineErrorCode.CURRENCY_NOT_SUPPORTED,
                    "Currency not supported. Input: $currencyIso"
                )
            )
        } else {
            Request.PreValidationSuccess(found.terminalDevice, found.cashierToken, currency)
        }
    }

    // Maps pre-check progress to requests. Connecting, retrying and disconnecting become
    // PreCheckInProgress, and ConnectionFailed becomes a failure. Connection states not listed
    // here are ignored.
    private fun mapPreCheckResult(result: PreCheckResult): Request {
        return when (result) {
            is PreCheckResult.Complete -> Request.PreCheckComplete(
                result.batteryData,
                result.softwareInfo,
                result.activationStatus,
                result.p2peStatus,
                result.pedConfig,
                result.terminalSettings,
            )

            is PreCheckResult.Failure -> Request.PreCheckFailure(result.error)

            is PreCheckResult.OnConnectionResult -> when (val connectionResult = result.connectionResult) {
                is ConnectionResult.Connecting -> Request.PreCheckInProgress(true)
                is ConnectionResult.ConnectionRetry -> Request.PreCheckInProgress(true, connectionResult.retries)
                is ConnectionResult.Disconnected -> Request.PreCheckInProgress(false)
                is ConnectionResult.ConnectionFailed -> Request.PreCheckFailure(connectionResult.error)
                else -> Request.Ignored()
            }

            is PreCheckResult.OfflineSyncInProgress -> Request.PreCheckOfflineBatchUploadInProgress
            is PreCheckResult.OfflineSyncComplete -> Request.PreCheckOfflineBatchUploadComplete
            is PreCheckResult.OfflineSyncFailure -> Request.PreCheckOfflineBatchUploadFailure
            else -> Request.Ignored()
        }
    }

    // Checks run in order: a battery level of 4 fails, 5 passes, then activation is checked. Only
    // after both pass do the missing-id and expiry notices go out and the keypad or the flow
    // start.
    private fun handlePreCheckComplete(complete: Request.PreCheckComplete, state: State): Request {
        val terminalSettings = complete.terminalSettings
        return when {
            complete.batteryData.batteryLevel < 5 -> {
                publishTransactionFailed(
                    HipsDeclineErrorCode.TECHNICAL_ERROR,
                    R.string.hips_sdk_ui_decline_error_terminal_battery_to_low
                )
                Request.Ignored()
            }

            !complete.activationStatus.isTerminalActivated -> {
                publishTransactionFailed(
                    HipsDeclineErrorCode.AUTHENTICATION_ERROR,
                    R.string.hips_core_terminal_not_activated
                )
                Request.Ignored()
            }

            else -> {
                // These notices are published as separate requests and do not stop the flow; they
                // matter only for the test log.
                if (terminalSettings.terminalId.isEmpty()) {
                    publish(Request.TerminalIdMissing(terminalSettings))
                }
                if (terminalSettings.isUpdateCheckExpired()) {
                    publish(
                        Request.TerminalCheckExpired(
                            System.currentTimeMillis().toISO(),
                            terminalSettings.timeNow,
                            terminalSettings.parameterUpdateAt
                        )
                    )
                }
                // A zero total set during Setup waits here for keypad input; StartPaymentPressed
                // later starts the flow through setupPaymentSession.
                if (state.shouldShowKeyBoard) {
                    publishEvent(Event.ShowKeyboard)
                    Request.Ignored()
                } else {
                    Request.StartPaymentFlow
                }
            }
        }
    }

    private fun startPaymentFlow(state: State): Observable<Request> {
        // Sent before the device check, so a missing device produces both OnPaymentStarted and a
        // not-found failure.
        publishEvent(Event.OnPaymentStarted)
        val device = state.currentTerminalDevice
        return if (device == null) {
            publishTransactionFailed(
                HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                R.string.hips_sdk_ui_decline_error_default_terminal_not_found
            )
            Observable.just<Request>(Request.Ignored())
        } else {
            // Each result from the device is fed back as OnPaymentResult, so the reducer stores it
            // before mapPaymentResult maps it on.
            device.startPaymentFlow(state.hipsPaymentRequest, state.currency, state.terminalSettings)
                .map<Request> { paymentResult ->
                    logger.log(LOG_TAG, "PaymentResult: $paymentResult")
                    Request.OnPaymentResult(paymentResult)
                }
        }
    }

    // Converts device payment results into flow requests. The three start-transaction results
    // report the terminal's gross amount as AmountUpdated, and results not listed are ignored.
    private fun mapPaymentResult(request: Request.OnPaymentResult): Request {
        return when (val paymentResult = request.paymentResult) {
            is PaymentResult.ContactingAcquirer -> Request.TransactionInProgress
            is PaymentResult.PaymentTransaction -> Request.TransactionComplete(paymentResult.result)
            is PaymentResult.Failure -> Request.TransactionFailed(paymentResult.paymentFailure)
            is PaymentResult.TipFlowStart -> Request.TipFlowStart
            is PaymentResult.TipFlowComplete -> Request.TipFlowComplete
            is PaymentResult.OfflineTransactionStored -> Request.OfflineTransactionStored
            is PaymentResult.StartContactlessTransaction ->
                Request.AmountUpdated(paymentResult.paymentBundle.grossAmount)

            is PaymentResult.StartChipTransaction ->
                Request.AmountUpdated(paymentResult.paymentBundle.grossAmount)

            is PaymentResult.StartSwipeTransaction ->
                Request.AmountUpdated(paymentResult.paymentBundle.grossAmount)

            else -> Request.Ignored()
        }
    }

    // Returns Observable of Any because the Disconnected branch yields whatever publishEvent
    // returns. The caller maps every item to Ignored anyway.
    private fun finishCompletedTransaction(complete: Request.TransactionComplete, state: State): Observable<Any> {
        val device = state.currentTerminalDevice
        return if (device == null) {
            publishTransactionFailed(
                HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                R.string.hips_sdk_ui_decline_error_default_terminal_not_found
            )
            Observable.just<Any>(Request.Ignored())
        } else {
            finishPaymentSession(device, state.isPaymentInProgress).map<Any> { request ->
                if (request is Request.Disconnected) {
                    publishEvent(Event.OnTransactionCompleted(complete.result))
                } else {
                    request
                }
            }
        }
    }

    // Same close as finishCompletedTransaction, but the event after Disconnected is
    // OnTransactionFailed carrying the original failure.
    private fun finishFailedTransaction(failed: Request.TransactionFailed, state: State): Observable<Any> {
        val device = state.currentTerminalDevice
        return if (device == null) {
            publishTransactionFailed(
                HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                R.string.hips_sdk_ui_decline_error_default_terminal_not_found
            )
            Observable.just<Any>(Request.Ignored())
        } else {
            finishPaymentSession(device, state.isPaymentInProgress).map<Any> { request ->
                if (request is Request.Disconnected) {
                    publishEvent(Event.OnTransactionFailed(failed.resultFailure))
                } else {
                    request
                }
            }
        }
    }

    // Every item, including Disconnected, becomes Ignored, so cancelling changes state only
    // through the CancelPress branch of the reducer.
    private fun cancelPaymentSession(state: State): Observable<Request> {
        val device = state.currentTerminalDevice
        return if (device == null) {
            publishTransactionFailed(
                HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                R.string.hips_sdk_ui_decline_error_default_terminal_not_found
            )
            Observable.just<Request>(Request.Ignored())
        } else {
            finishPaymentSession(device, state.isPaymentInProgress).map<Request> { request ->
                if (request is Request.Disconnected) {
                    publishEvent(Event.HandleCancelPayment)
                }
                Request.Ignored()
            }
        }
    }

    // Subscribes on io and observes on the ui scheduler, so the events that callers publish inside
    // their map run on ui. Only the Disconnecting and Disconnected connection states become their
    // own requests.
    private fun finishPaymentSession(device: TerminalDevice, isPaymentInProgress: Boolean): Observable<Request> {
        return device.finishPaymentSession(isPaymentInProgress)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .map<Request> { result ->
                if (result is PaymentResult.OnConnectionResult) {
                    // Other connection states and non-connection results keep their toString
                    // inside Ignored.
                    when (result.connectionResult) {
                        is ConnectionResult.Disconnecting -> Request.Disconnecting
                        is ConnectionResult.Disconnected -> Request.Disconnected
                        else -> Request.Ignored(result.toString())
                    }
                } else {
                    Request.Ignored(result.toString())
                }
            }
    }
}
