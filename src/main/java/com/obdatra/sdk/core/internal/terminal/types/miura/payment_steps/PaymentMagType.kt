/*
 * Enumerates the PaymentMagType choices: Auto, Pin and Signature.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

enum class PaymentMagType {
    Auto,
    Pin,
    Signature
}
