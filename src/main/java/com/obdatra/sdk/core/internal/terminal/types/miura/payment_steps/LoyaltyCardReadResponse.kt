/*
 * Models the three outcomes of reading a loyalty card by swipe: a summary on success, a retry
 * count on failure, or an exception.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.core.internal.model.HipsException

internal sealed class LoyaltyCardReadResponse {
    data class CardSwipeOK(val magSwipeSummary: MagSwipeSummary) : LoyaltyCardReadResponse()
    data class CardSwipeFailed(val nbrOfRetries: Int) : LoyaltyCardReadResponse()
    data class CardSwipeError(val hipsException: HipsException) : LoyaltyCardReadResponse()
}
