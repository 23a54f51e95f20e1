/*
 * Maps transaction types to strings and parses strings back, falling back to PURCHASE.
 */
package com.obdatra.sdk.hips.common.model

enum class TransactionType(val type: String) {
    PURCHASE("purchase"),
    PREAUTHORIZATION("pre_authorization"),
    CAPTURE("capture");


    companion object {
        /**
         * Matching is exact; null or unmatched input yields PURCHASE, so "capture" gives CAPTURE
         * but "refund" gives PURCHASE.
         */
        fun getType(type: String?): TransactionType {
            return try {
                TransactionType.values().find { it.type == type } ?: PURCHASE
            } catch (e: Exception) {
                PURCHASE
            }
        }
    }
}
