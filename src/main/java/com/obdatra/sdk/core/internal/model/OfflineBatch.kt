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
        // Copies every field into OfflineBatchLocal. The four nullable fields (cashier_token,
        // meta_data_1, meta_data_2, web_hook) become empty strings when null, so an absent value
        // and an explicit empty string map to the same result. Amounts and the test flag pass
        // through unchanged, with no check on sign or that net plus tip and cashback match gross.
        return OfflineBatchLocal(
            transaction_type = this.transaction_type,
            hash = this.hash,
            currency = this.currency,
            cashier_token = this.cashier_token ?: "",
            employee_number = this.employee_number,
            gross_amount = this.gross_amount,
            net_amount = this.net_amount,
            reference = this.reference,
            meta_data_1 = this.meta_data_1 ?: "",
            meta_data_2 = this.meta_data_2 ?: "",
            web_hook = this.web_hook ?: "",
            tip_amount = this.tip_amount,
            cashback_amount = this.cashback_amount,
            vat_amount = this.vat_amount,
            pos_entry_mode = this.pos_entry_mode,
            tlv = this.tlv,
            test = this.test
        )
    }
}
