/*
 * Holds the HipsUiSettings.Request.ParamUpdate request as a launcher's input for updating terminal
 * parameters.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiSettings

/**
 * The no-argument constructor is the only way in.
 */
class HipsUiUpdateTerminalLauncherInput private constructor(
    val request: HipsUiSettings.Request.ParamUpdate
) {
    /**
     * Creates an [HipsUiUpdateTerminalLauncherInput].
     */
    constructor(): this(
        request = HipsUiSettings.Request.ParamUpdate
    )
}
