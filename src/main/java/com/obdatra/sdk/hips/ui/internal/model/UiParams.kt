/*
 * Bundles core parameters with a HipsCore instance so UI code can pass both as one value.
 */
package com.obdatra.sdk.hips.ui.internal.model

import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.HipsCore
import com.obdatra.sdk.core.internal.model.Params

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class UiParams(
    val params: Params,
    val hipsCore: HipsCore
)
