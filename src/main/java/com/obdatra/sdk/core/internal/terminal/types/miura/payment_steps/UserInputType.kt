/*
 * Chooses whether a card payment collects a PIN or a signature: Auto follows the swipe summary's
 * PIN requirement, and the other types map directly.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

enum class UserInputType {
    Pin,
    Signature,
    ;

    companion object {
        fun resolvePaymentType(type: PaymentMagType, magSwipeSummary: MagSwipeSummary): UserInputType {
            return when (type) {
                PaymentMagType.Auto -> if (magSwipeSummary.isPinRequired()) Pin else Signature
                PaymentMagType.Pin -> Pin
                PaymentMagType.Signature -> Signature
            }
        }
    }

}
