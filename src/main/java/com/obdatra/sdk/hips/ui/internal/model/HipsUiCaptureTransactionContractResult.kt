/*
 * Outcome of the capture transaction flow: transaction data, an error with code, message and
 * context, or a cancellation.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.hips.common.model.HipsResult

sealed class HipsUiCaptureTransactionContractResult {

    data class Transaction(
        val data: HipsResult.Transaction
    ) : HipsUiCaptureTransactionContractResult()

    data class Error(
        val code: String,
        val message: String,
        val context: Int
    ) : HipsUiCaptureTransactionContractResult()

    object Cancelled : HipsUiCaptureTransactionContractResult()
}
