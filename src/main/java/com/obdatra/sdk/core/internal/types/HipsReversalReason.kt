package com.obdatra.sdk.core.internal.types

/**
 * The wire values are not always the lowercase constant name; for example, INVALID_RESPONSE sends
 * "invalid_resp".
 */
enum class HipsReversalReason(val reason: String) {
    EMV_CARD_DECLINE("emv_card_decline"), CUSTOMER_CANCELLATION("customer_cancellation"),
    INVALID_RESPONSE("invalid_resp"), SUSPECTED_MALFUNCTION("suspected_malfunction"),
    SUSPECT_FRAUD("suspect_fraud"), TIMEOUT_WAITING_RESP("timeout_waiting_resp")
}
