/*
 * The error type carried through the SDK's result streams. Its message and cause are passed to
 * Exception, so getMessage and stack traces show them.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode

/**
 * The SDK's error: a decline code for the caller, a message that can be shown, and the number of
 * the place in the SDK that raised it (internalContext).
 */
class HipsException @JvmOverloads constructor(
    val hipsDeclineErrorCode: HipsDeclineErrorCode,
    val errorMessage: String?,
    val internalContext: Int? = null,
    cause: Throwable? = null,
) : Exception(errorMessage, cause) {

    /**
     * Lists the decline code, the message and internalContext, and leaves the cause out.
     */
    override fun toString(): String =
        "HipsException(hipsDeclineErrorCode=$hipsDeclineErrorCode, errorMessage=$errorMessage, internalContext=$internalContext)"
}
