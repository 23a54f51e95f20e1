/*
 * Gathers five outcome kinds under one sealed type, each case a data class carrying exactly one
 * typed result object.
 */
package com.obdatra.sdk.hips.common.model

import java.io.Serializable

/**
 * Because the class is sealed, a when expression over these cases can be exhaustive without an
 * else branch.
 */
sealed class HipsResult : Serializable {
    data class Transaction(val hipsTransactionResult: HipsTransactionResult) : HipsResult()
    data class LoyaltyCardRead(val hipsLoyaltyCardReadResult: HipsLoyaltyCardReadResult) : HipsResult()
    data class Activation(val hipsActivationResult: HipsActivationResult) : HipsResult()
    data class ParamsUpdate(val hipsParamsUpdateResult: HipsParamsUpdateResult) : HipsResult()
    data class OfflineBatch(val hipsOfflineBatchResult: HipsOfflineBatchResult) : HipsResult()
}
