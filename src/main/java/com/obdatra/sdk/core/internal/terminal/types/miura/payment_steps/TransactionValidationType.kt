/*
 * Names the outcomes TransactionValidator reports: approved, online authorisation required,
 * declined or unknown.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

internal enum class TransactionValidationType {
    TRANSACTION_APPROVED,
    TRANSACTION_ONLINE_AUTHORISATION_REQUIRED,
    TRANSACTION_DECLINED,
    UNKNOWN
}
