/*
 * Pairs a card-read status with the card data read from the terminal. Its toString is built
 * through LogMessageBuilder instead of the generated data-class text.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.tlv.CardData
import com.obdatra.sdk.core.internal.model.LogMessageBuilder

data class EmvCardData(
    val emvCardStatus: EmvCardStatus,
    val cardData: CardData,
) {
    override fun toString(): String =
        LogMessageBuilder.start("EmvCardData(emvCardStatus=").append(emvCardStatus)
            .append(", cardData=").append(cardData).append(')').toString()
}
