/*
 * Checks swiped card data in a fixed order: MSR data, then masked track 2 data, then its service
 * code. It returns the status for the first item that is missing, or CardSwipeOk when all three
 * are present.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.tlv.CardData

internal object MiuraSwipeTransaction {
    fun canProcessMagSwipe(
        cardData: CardData
    ): EmvCardStatus {
        if (cardData.cardStatus.isMSRDataAvailable() == false) {
            return EmvCardStatus.ErrNoMsrData
        }

        val maskedTrack2Data = cardData.maskedTrack2Data
        if (maskedTrack2Data == null) {
            return EmvCardStatus.ErrNoMaskedTrack2Data
        }

        if (maskedTrack2Data.serviceCode == null) {
            return EmvCardStatus.ErrNoServiceCode
        }

        return EmvCardStatus.CardSwipeOk
    }

}
