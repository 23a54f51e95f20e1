/*
 * Classifies a reader's TLV list by searching it for approved, online-authorisation-required and
 * declined entries, in that order.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.CommandUtil
import com.obdatra.sdk.android.terminal.miura.tlv.Description
import com.obdatra.sdk.android.terminal.miura.tlv.TLVObject

internal object TransactionValidator {
    fun validate(tlv: List<TLVObject>): TransactionValidationType {
        // The order of checks sets precedence: a list holding both an approved and a declined
        // entry yields TRANSACTION_APPROVED. An empty list, or one with none of the three entries,
        // yields UNKNOWN.
        return when {
            CommandUtil.firstMatch(tlv, Description.Transaction_Approved) != null ->
                TransactionValidationType.TRANSACTION_APPROVED
            CommandUtil.firstMatch(tlv, Description.Online_Authorisation_Required) != null ->
                TransactionValidationType.TRANSACTION_ONLINE_AUTHORISATION_REQUIRED
            CommandUtil.firstMatch(tlv, Description.Transaction_Declined) != null ->
                TransactionValidationType.TRANSACTION_DECLINED
            else -> TransactionValidationType.UNKNOWN
        }
    }
}
