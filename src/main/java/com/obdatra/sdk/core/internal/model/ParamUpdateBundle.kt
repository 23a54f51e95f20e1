/*
 * Groups firmware and MPI versions, a PED configuration and an optional cashier token into one
 * Serializable value.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.result.PEDConfig
import java.io.Serializable

data class ParamUpdateBundle(
    val firmwareVersion: String,
    val mpiVersion: String,
    val pedConfig: PEDConfig,
    val cashierToken: String?,
) : Serializable {
    companion object {
        val EMPTY = ParamUpdateBundle("", "", PEDConfig.EMPTY, null)
    }
}
