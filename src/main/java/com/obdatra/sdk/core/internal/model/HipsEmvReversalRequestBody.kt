/*
 * Reversal request body that can also be turned into the row kept in reversal_transactions.
 */
package com.obdatra.sdk.core.internal.model

/**
 * Body of a reversal; the payment is named by payment_id, or by the idempotency key it was sent
 * with when no id came back.
 */
data class HipsEmvReversalRequestBody(
    val reason: String,
    val original_idempotency_key: String?,
    val payment_id: String?,
) {
    /**
     * orEmpty stores a missing id or key as an empty string, so the row never receives null for
     * those two fields.
     */
    fun map(): ReversalTransactionsLocal = ReversalTransactionsLocal(
        paymentId = payment_id.orEmpty(),
        originalIdempotencyKey = original_idempotency_key.orEmpty(),
        reason = reason,
    )
}
