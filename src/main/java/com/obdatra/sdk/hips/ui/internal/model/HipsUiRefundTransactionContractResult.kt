package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.hips.common.model.HipsResult

/**
 * Outcome of a refund launch. It has the same shape as the payment result and also returns
 * HipsResult.Transaction on success. It is a separate sealed type, so the two flows' results
 * cannot be mixed.
 */
sealed class HipsUiRefundTransactionContractResult {

    /**
     * Represents a successful refund transaction.
     *
     * @property data The [HipsResult.Transaction] containing transaction details.
     */
    data class Transaction internal constructor(
        val data: HipsResult.Transaction
    ) : HipsUiRefundTransactionContractResult()

    /**
     * Represents a failed refund transaction.
     *
     * @property code The error code.
     * @property message The error message.
     * @property context The context of the error.
     */
    data class Error internal constructor(
        val code: String,
        val message: String,
        val context: Int
    ) : HipsUiRefundTransactionContractResult()

    /**
     * Represents a cancelled refund transaction.
     */
    object Cancelled : HipsUiRefundTransactionContractResult()
}
