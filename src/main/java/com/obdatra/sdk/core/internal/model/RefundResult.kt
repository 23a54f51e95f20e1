/*
 * States of a refund flow: idle, in progress, or finished with either a transaction result or a
 * failure result.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiTransaction

sealed class RefundResult {
    internal object Idle : RefundResult()

    internal object RefundInProgress : RefundResult()

    internal data class RefundTransaction(val refundResult: HipsUiTransaction.Result.Transaction) : RefundResult()

    internal data class Failure(val captureFailure: HipsUiTransaction.Result.Failed) : RefundResult()
}
