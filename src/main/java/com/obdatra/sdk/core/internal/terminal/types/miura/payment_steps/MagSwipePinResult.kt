/*
 * Pairs a card's swipe summary with its online PIN summary.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

internal data class MagSwipePinResult(
    val magSwipeSummary: MagSwipeSummary,
    val onlinePinSummary: OnlinePinSummary
)
