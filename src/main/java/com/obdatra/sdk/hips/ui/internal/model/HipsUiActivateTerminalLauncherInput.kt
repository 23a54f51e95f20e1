/*
 * Holds the fixed activation request. Only the no-argument constructor is public.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiSettings

class HipsUiActivateTerminalLauncherInput private constructor(
    val request: HipsUiSettings.Request.Activation
) {
    constructor() : this(HipsUiSettings.Request.Activation)
}
