/*
 * Lists card-read outcomes: chip insert or swipe success, and five error cases.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

enum class EmvCardStatus {
    NoCardPresentError,
    CardIncompatibleError,
    CardInsertedOk,
    CardSwipeOk,
    ErrNoMsrData,
    ErrNoMaskedTrack2Data,
    ErrNoServiceCode,
}
