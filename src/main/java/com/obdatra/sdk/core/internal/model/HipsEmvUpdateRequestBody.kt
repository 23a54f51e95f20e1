package com.obdatra.sdk.core.internal.model

/**
 * Body of a refund or capture of an earlier payment; a null amount means the whole amount.
 */
data class HipsEmvUpdateRequestBody(
    val payment_id: String,
    val amount: Int? = null,
)
