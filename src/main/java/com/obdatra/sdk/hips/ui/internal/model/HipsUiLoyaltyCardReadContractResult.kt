/*
 * Outcome of the loyalty card read flow: read data on success, an error with code, message and
 * context, or a cancellation.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.hips.common.model.HipsResult

sealed class HipsUiLoyaltyCardReadContractResult {

    data class Success(
        val data: HipsResult.LoyaltyCardRead
    ) : HipsUiLoyaltyCardReadContractResult()

    data class Error(
        val code: String,
        val message: String,
        val context: Int
    ) : HipsUiLoyaltyCardReadContractResult()

    object Cancelled : HipsUiLoyaltyCardReadContractResult()
}
