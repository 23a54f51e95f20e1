/*
 * Models a serializable request to read a loyalty card by magnetic swipe, carrying display text.
 */
package com.obdatra.sdk.hips.common.model

import java.io.Serializable

public sealed class HipsLoyaltyCardReadRequest : Serializable
{
    public data class MagSwipe(
        val displayText: String
    ) : HipsLoyaltyCardReadRequest()
}
