/*
 * Reports whether the tip was confirmed, plus any error raised while asking.
 */
package com.obdatra.sdk.core.internal.model

data class AskForTipResult(
    val didConfirmTip: Boolean,
    val error: HipsException?
)
