/*
 * Lists card schemes, each paired with its lowercase string identifier.
 */
package com.obdatra.sdk.hips.common.model

enum class SourceScheme(val type: String) {
    VISA("visa"),
    MASTERCARD("mastercard"),
    MAESTRO("maestro"),
    AMEX("amex"),
    UNIONPAY("unionpay"),
}
