/*
 * Pairs pinData with its pinKSN as one Serializable value.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import java.io.Serializable

internal data class OnlinePinSummary(
    val pinData: String, val pinKSN: String,
) : Serializable
