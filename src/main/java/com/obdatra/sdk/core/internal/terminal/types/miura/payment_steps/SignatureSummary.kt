/*
 * Carries a signature as a Base64 string in one Serializable value.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import java.io.Serializable

internal data class SignatureSummary(
    val signatureBase64: String,
) : Serializable
