/*
 * Models how a swipe payment step ends. Success with an online PIN carries both the swipe and PIN
 * summaries, and success with a signature carries only the swipe summary. Failure carries a
 * HipsException, and callers branch exhaustively on the sealed type.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.LogMessageBuilder

internal sealed class EmvSwipeResult {

    data class OnlinePinSuccess(
        val magSwipeSummary: MagSwipeSummary,
        val onlinePinSummary: OnlinePinSummary,
    ) : EmvSwipeResult() {

        override fun toString(): String = LogMessageBuilder.start("OnlinePinSuccess(magSwipeSummary=")
            .append(magSwipeSummary)
            .append(", onlinePinSummary=")
            .append(onlinePinSummary)
            .append(')')
            .toString()
    }

    /**
     * Differs from OnlinePinSuccess only in having no OnlinePinSummary.
     */
    data class SignatureSuccess(
        val magSwipeSummary: MagSwipeSummary,
    ) : EmvSwipeResult() {

        override fun toString(): String = LogMessageBuilder.start("SignatureSuccess(magSwipeSummary=")
            .append(magSwipeSummary)
            .append(')')
            .toString()
    }

    data class Failure(
        val hipsException: HipsException,
    ) : EmvSwipeResult() {

        /**
         * Converts the exception with its own toString first, so the logged text depends on how
         * HipsException renders itself.
         */
        override fun toString(): String = LogMessageBuilder.start("Failure(hipsException=")
            .append(hipsException.toString())
            .append(')')
            .toString()
    }
}
