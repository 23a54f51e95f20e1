/*
 * Holds one offline payment record as mutable properties and turns it into an OfflineBatchLocal
 * through map(). The conversion copies each value across as it is, except the four nullable text
 * fields, which are turned into non-null strings.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

/**
 * @suppress
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class OfflineBatch(
    var transaction_type: String,
    var hash: String,
    var currency: String,
    var employee_number: String,
    var cashier_token: String? = null,
    var gross_amount: Int,
    var net_amount: Int,
    var reference: String,
    var meta_data_1: String? = null,
    var meta_data_2: String? = null,
    var web_hook: String? = null,
    var tip_amount: Int,
    var cashback_amount: Int,
    var vat_amount: Int,
    var pos_entry_mode: String,
    var tlv: String,
    var test: Boolean,
) {

    /**
     * @suppress
     */
    fun map(): OfflineBatchLocal {
        // The cashier token, both metadata fields and the web hook fall back to an empty string
        // when null, so the mapped object never holds null for them. For example, a batch built
        // without web_hook maps to webHook = "". Amounts and the test flag pass through with no
        // conversion.
        return OfflineBatchLocal(
            transactionType = this.transaction_type,
            hash = this.hash,
            currency = this.currency,
            cashierToken = this.cashier_token ?: "",
            employeeNumber = this.employee_number,
            grossAmount = this.gross_amount,
            netAmount = this.net_amount,
            reference = this.reference,
            metadata1 = this.meta_data_1 ?: "",
            metadata2 = this.meta_data_2 ?: "",
            webHook = this.web_hook ?: "",
            tipAmount = this.tip_amount,
            cashbackAmount = this.cashback_amount,
            vatAmount = this.vat_amount,
            pos_entry_mode = this.pos_entry_mode,
            tlv = this.tlv,
            test = this.test
        )
    }
}
