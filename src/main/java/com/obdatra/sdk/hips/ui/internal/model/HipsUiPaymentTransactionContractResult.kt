package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.hips.common.model.HipsResult

/**
 * Outcome of a payment launch: Transaction, Error or Cancelled. A success carries
 * HipsResult.Transaction. Constructors are internal, so callers can only receive these results and
 * never build them. A when over this class is exhaustive.
 */
sealed class HipsUiPaymentTransactionContractResult {

    /**
     * Represents a successful payment transaction.
     *
     * @property data The [HipsResult.Transaction] containing transaction details.
     */
    data class Transaction internal constructor(
        val data: HipsResult.Transaction
    ) : HipsUiPaymentTransactionContractResult()

    /**
     * Represents a failed payment transaction.
     *
     * @property code The error code.
     * @property message The error message.
     * @property context The context of the error.
     */
    data class Error internal constructor(
        val code: String,
        val message: String,
        val context: Int
    ) : HipsUiPaymentTransactionContractResult()

    /**
     * Represents a cancelled payment transaction.
     */
    object Cancelled : HipsUiPaymentTransactionContractResult()
}
