/*
 * Maps each payment source method to the lowercase string that identifies it.
 */
package com.obdatra.sdk.hips.common.model

enum class SourceMethod(val type: String) {
    PURCHASE("purchase"),
    PURCHASE_OFFLINE("purchase_offline"),
    PRE_AUTHORIZATION("pre_authorization"),
    PRE_AUTHORIZATION_OFFLINE("pre_authorization"),
    REFUND("refund"),
    REFUND_OFFLINE("refund_offline"),
}
