/*
 * Models each state of a loyalty card read as one sealed type; singleton objects mark data-free
 * steps, while data classes carry the read result, a retry count, a connection result or a
 * HipsException.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadResult

sealed class LoyaltyCardReadResult {

    object Idle : LoyaltyCardReadResult()

    object Initializing : LoyaltyCardReadResult()

    object InProgress : LoyaltyCardReadResult()

    object SwipeInProgress : LoyaltyCardReadResult()

    data class SwipeSuccess(
        val hipsLoyaltyCardReadResult: HipsLoyaltyCardReadResult
    ) : LoyaltyCardReadResult()

    data class SwipeAttemptFailed(
        val nbrOfRetries: Int
    ) : LoyaltyCardReadResult()

    data class OnConnectionResult(
        val connectionResult: ConnectionResult
    ) : LoyaltyCardReadResult()

    data class Failure(val hipsException: HipsException) : LoyaltyCardReadResult()
}
