package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Locally stored reversal request.
 * The payment is referenced by @paymentId, or by @originalIdempotencyKey when @paymentId is empty.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Entity(tableName = "reversal_transactions")
class ReversalTransactionsLocal(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var paymentId: String = "",
    var originalIdempotencyKey: String = "",
    var reason: String = "",
) {
    /**
     * Exactly one reference is sent: the payment id when it is non-empty, otherwise the original
     * idempotency key, which may itself be empty.
     */
    fun map(): HipsEmvReversalRequestBody {
        val pid: String? = if (paymentId.isEmpty()) null else paymentId
        val opid: String? = if (paymentId.isEmpty()) originalIdempotencyKey else null
        return HipsEmvReversalRequestBody(reason, opid, pid)
    }
}
