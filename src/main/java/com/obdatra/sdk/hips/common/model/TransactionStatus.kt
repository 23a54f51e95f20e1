/*
 * Pairs the two transaction outcomes with their lowercase string forms.
 */
package com.obdatra.sdk.hips.common.model

enum class TransactionStatus(val type: String) {
    SUCCESSFUL("successful"),
    FAILED("failed"),
}
