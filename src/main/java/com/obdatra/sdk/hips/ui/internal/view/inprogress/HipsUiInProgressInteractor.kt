/*
 * Runs the payment work behind the in-progress screen, driven by requests on requestObservable. A
 * Setup request is turned into a refund, capture or offline batch request according to its
 * transaction type. Each of those branches calls HipsCore through switchMap, publishes a
 * completion or failure Event from the result, and for refund and capture emits the result as a
 * further request. The reducer keeps only the latest refund result in State. The branches only run
 * once subscribe passes the merged stream to the base class's publish.
 */
package com.obdatra.sdk.hips.ui.internal.view.inprogress

import android.content.Context
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.ext.ignoreOnNextValues
import com.obdatra.sdk.core.internal.model.CaptureResult
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.OfflineBatchResult
import com.obdatra.sdk.core.internal.model.RefundResult
import com.obdatra.sdk.core.internal.result.HipsUiOfflineBatch
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.BaseInteractor
import com.obdatra.sdk.hips.ui.internal.reducer.StateReducer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

internal class HipsUiInProgressInteractor(
    hipsCore: HipsCore,
    logger: Logger,
    appContext: Context
) : BaseInteractor<
        HipsUiInProgressInteractor.State,
        HipsUiInProgressInteractor.Request,
        HipsUiInProgressInteractor.Event
        >(
    initialState = State(
        refundResult = RefundResult.Idle
    ),
    reducer = StateReducer { state: State, request: Request ->
        logger.log(TAG, "new request: " + request::class.java.simpleName)
        // Only RefundTransactionResult changes state; CaptureTransactionResult, Setup, Ignored and
        // every other request return the state unchanged, so capture outcomes reach callers only
        // through published events.
        when (request) {
            is Request.RefundTransactionResult -> state.copy(refundResult = request.refundResult)
            else -> state
        }
    }
) {

    // Merges four independent branches into one stream of requests. Because each HipsCore call is
    // made through switchMap, a second refund or capture request of the same kind drops the
    // subscription to the earlier call, and only the newer call's results are handled.
    private val allSideEffects = Observable.mergeArray<Request>(
        requestObservable.ofType(Request.Setup::class.java)
            .map {
                // Picks the follow-up request from the transaction type: Refund becomes
                // RefundTransaction and Capture becomes CaptureTransaction, each carrying the same
                // transaction request. OfflineBatch becomes the OfflineBatch object. The branches
                // below listen for these request types on requestObservable.
                when (val transactionRequest = it.hipsUiTransaction.hipsTransactionRequest) {
                    is HipsTransactionRequest.OfflineBatch -> Request.OfflineBatch
                    is HipsTransactionRequest.Refund -> Request.RefundTransaction(transactionRequest)
                    is HipsTransactionRequest.Capture -> Request.CaptureTransaction(transactionRequest)
                    else -> {
                        // Any other request type cannot be handled here and is reported as a failure
                        publishEvent(
                            Event.OnCompletedWithFailure(
                                HipsUiTransaction.Result.Failed(
                                    hipsException = HipsException(
                                        hipsDeclineErrorCode = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR,
                                        errorMessage = appContext.resources.getString(R.string.hips_sdk_ui_decline_error_default_terminal_not_found)
                                    )
                                )
                            )
                        )
                        // The failure event has already been published at this point, so map still
                        // needs a value to emit; Ignored falls through the reducer's else branch
                        // and leaves state as it was.
                        Request.Ignored
                    }
                }
            },
        requestObservable.ofType(Request.RefundTransaction::class.java)
            .switchMap { hipsCore.refundPayment(it.refundRequest) }
            .doOnNext(::publishRefundResult)
            .map(::wrapRefundResult),
        requestObservable.ofType(Request.CaptureTransaction::class.java)
            .switchMap { hipsCore.capturePayment(it.capturePaymentRequest) }
            .doOnNext(::publishCaptureResult)
            .map(::wrapCaptureResult),
        requestObservable.ofType(Request.OfflineBatch::class.java)
            .switchMap{ hipsCore.offlineBatchUpload() }
            .doOnNext(::publishOfflineBatchResult)
            .ignoreOnNextValues()
    )

    // Only a finished refund or a failure produces an event; Idle and any other RefundResult are
    // passed on without publishing anything.
    private fun publishRefundResult(result: RefundResult) {
        when (result) {
            is RefundResult.RefundTransaction -> publishEvent(Event.OnCompleted(result.refundResult))
            is RefundResult.Failure -> publishEvent(Event.OnCompletedWithFailure(result.captureFailure))
            else -> {}
        }
    }

    // Wraps the core result as a request so the reducer can store it in State.refundResult.
    private fun wrapRefundResult(result: RefundResult): Request = Request.RefundTransactionResult(result)

    // Mirrors the refund handling: a completed capture or a failure publishes an event, and any
    // other CaptureResult publishes nothing.
    private fun publishCaptureResult(result: CaptureResult) {
        when (result) {
            is CaptureResult.CaptureTransaction -> publishEvent(Event.OnCompleted(result.captureResult))
            is CaptureResult.Failure -> publishEvent(Event.OnCompletedWithFailure(result.captureFailure))
            else -> {}
        }
    }

    // Emitted back as a request, although the reducer ignores this type, so state is not changed.
    private fun wrapCaptureResult(result: CaptureResult): Request = Request.CaptureTransactionResult(result)

    // Success wraps the core batch result in HipsUiOfflineBatch.Result.Success before publishing;
    // Failure passes its failure through unchanged. This branch emits no request, as
    // ignoreOnNextValues follows it.
    private fun publishOfflineBatchResult(result: OfflineBatchResult) {
        when (result) {
            is OfflineBatchResult.Success -> publishEvent(
                Event.OnOfflineBatchCompleted(
                    HipsUiOfflineBatch.Result.Success(result.hipsOfflineBatchResult)
                )
            )
            is OfflineBatchResult.Failure -> publishEvent(Event.OnOfflineBatchFailure(result.resultFailure))
            else -> {}
        }
    }

    // Hands the merged side-effect stream to the base class, and returns the Disposable that the
    // caller uses to stop it.
    override fun subscribe(): Disposable = publish(allSideEffects)

    companion object {
        private const val TAG = "HipsUiInProgressInteractor"
    }

    // Holds only the refund outcome, which starts as RefundResult.Idle until a
    // RefundTransactionResult arrives.
    data class State(
        val refundResult: RefundResult
    )

    sealed class Request {
        data class Setup(
            val hipsUiTransaction: HipsUiTransaction.Request,
        ) : Request()

        /**
         * Used as the request emitted for transaction types this interactor does not support.
         */
        object Ignored : Request()
        object OfflineBatch : Request()
        data class RefundTransaction(
            val refundRequest: HipsTransactionRequest.Refund
        ) : Request()
        data class RefundTransactionResult(
            val refundResult: RefundResult
        ) : Request()
        data class CaptureTransaction(
            val capturePaymentRequest: HipsTransactionRequest.Capture
        ) : Request()
        data class CaptureTransactionResult(
            val captureResult: CaptureResult
        ) : Request()
        data class UnsupportedRequestFailure(val errorMessage: String) : Request()
        data class RefundFailure(val error: Throwable): Request()
        data class CaptureFailure(val error: Throwable): Request()
    }

    // Outcomes for the screen: the first two cover refund and capture, and the last two cover
    // offline batch uploads.
    sealed class Event {
        data class OnCompleted internal constructor(
            val transactionResult: HipsUiTransaction.Result.Transaction
        ) : Event()
        data class OnCompletedWithFailure internal constructor(
            val transactionFailure: HipsUiTransaction.Result.Failed
        ) : Event()
        data class OnOfflineBatchCompleted internal constructor(
            val offlineBatchResult: HipsUiOfflineBatch.Result.Success
        ) : Event()
        data class OnOfflineBatchFailure internal constructor(
            val offlineBatchFailure: HipsUiOfflineBatch.Result.Failed
        ) : Event()
    }
}
