/*
 * Pairs a card's swipe summary with its signature summary; toString prints both fields by name.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

internal data class MagSwipeSignatureResult(
    val magSwipeSummary: MagSwipeSummary,
    val signature: SignatureSummary,
) {
    override fun toString(): String {
        return "MagSwipeSignatureResult(magSwipeSummary=$magSwipeSummary, signature=$signature)"
    }
}
