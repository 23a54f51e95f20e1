/*
 * The public constructor wraps a capture request in the UI transaction request, and it is the only
 * way callers can build one.
 */
package com.obdatra.sdk.hips.ui.internal.model

import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest

class HipsUiCaptureTransactionLauncherInput private constructor(
    val request: HipsUiTransaction.Request
) {
    constructor(request: HipsTransactionRequest.Capture) : this(HipsUiTransaction.Request(request))
}
