/*
 * Builds the parameter-update request body from a ParamUpdateBundle, sending the firmware, mpi and
 * per-parameter versions taken from the bundle.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class HipsParamUpdateRequestBody(
    val versions: ParamVersionsEntity,
    val terminal_update: Boolean,
    val warning_reset_all: Boolean,
    val cashier_token: String? = null,
    val applied_updates: List<String>
) {
    companion object {
        /**
         * Both flags are always false and applied_updates is always empty, so only the versions
         * and the cashier token change with the bundle.
         */
        fun from(paramUpdateBundle: ParamUpdateBundle) =
            HipsParamUpdateRequestBody(
                versions = paramUpdateBundle.run {
                    ParamVersionsEntity(
                        firmware = firmwareVersion,
                        mpi = mpiVersion,
                        parameters = pedConfig.configVersions.map {
                            Parameters(
                                name = it.key,
                                version = it.value
                            )
                        }
                    )
                },
                terminal_update = false,
                warning_reset_all = false,
                cashier_token = paramUpdateBundle.cashierToken,
                applied_updates = listOf()
            )
    }
}
