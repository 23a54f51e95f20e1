/*
 * Pairs a settings request with a device address and is Serializable, so it can travel where Java
 * serialization is required.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import java.io.Serializable

data class ActivationBundle(
    val hipsSettingsRequest: HipsSettingsRequest,
    val deviceAddress: String
) : Serializable {
    companion object {
        val EMPTY = ActivationBundle(
            HipsSettingsRequest(null),
            ""
        )
    }
}
