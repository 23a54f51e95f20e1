/*
 * Models a loyalty card read as messages: a Request carries the read request in, and a sealed
 * Result comes back as either Failed with an exception or MagSwipe with the card read result.
 * Every case inherits Serializable from the root.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadResult
import java.io.Serializable

sealed class HipsUiLoyaltyCardRead : Serializable {

    data class Request constructor(val hipsLoyaltyCardReadRequest: HipsLoyaltyCardReadRequest) : HipsUiLoyaltyCardRead() {

        override fun toString() = "Request(hipsLoyaltyCardReadRequest=$hipsLoyaltyCardReadRequest)"
    }
    /**
     * Sealed, so a when over Result is exhaustive with just Failed and MagSwipe; the Request case
     * is not part of it.
     */
    sealed class Result : HipsUiLoyaltyCardRead() {
        data class Failed(val hipsException: HipsException) : Result() {

            override fun toString() =
                "Failed(hipsException=$hipsException)"
        }

        data class MagSwipe (val hipsLoyaltyCardReadResult: HipsLoyaltyCardReadResult) : Result() {

            override fun toString() = "MagSwipe(hipsLoyaltyCardReadResult=$hipsLoyaltyCardReadResult)"
        }
    }
}
