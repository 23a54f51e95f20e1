/*
 * Idle and in-progress are singletons that carry no data, while the transaction and failure states
 * each wrap a UI transaction result.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiTransaction

// State of a capture request
sealed class CaptureResult {

    object Idle : CaptureResult()

    object CaptureInProgress : CaptureResult()

    data class CaptureTransaction(val captureResult: HipsUiTransaction.Result.Transaction) : CaptureResult()

    data class Failure(val captureFailure: HipsUiTransaction.Result.Failed) : CaptureResult()

}
