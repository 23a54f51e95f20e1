/*
 * Carries a single cashier token, which may be null, as serializable data.
 */
package com.obdatra.sdk.hips.common.model

import java.io.Serializable

data class HipsSettingsRequest(
    val cashierToken: String?
) : Serializable
