/*
 * Holds a tip amount in whole cents, together with an optional error.
 */
package com.obdatra.sdk.hips.core.model

import com.obdatra.sdk.core.internal.model.HipsException

/**
 * Defaults are zero cents and no error, so 250 cents means 2.50.
 */
data class TipResult(
    val tipInCents: Int = 0,
    val error: HipsException? = null
)
