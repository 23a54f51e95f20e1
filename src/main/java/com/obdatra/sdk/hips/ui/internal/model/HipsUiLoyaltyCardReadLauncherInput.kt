/*
 * Accepts only a MagSwipe loyalty card read request and wraps it in the UI request type that the
 * property exposes.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest

class HipsUiLoyaltyCardReadLauncherInput private constructor(
    val request: HipsUiLoyaltyCardRead.Request
) {
    constructor(request: HipsLoyaltyCardReadRequest.MagSwipe) : this(HipsUiLoyaltyCardRead.Request(request))
}
