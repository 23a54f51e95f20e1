package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo
import androidx.room.Entity
import androidx.room.PrimaryKey

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Entity(tableName = "offline_batch")
class OfflineBatchLocal(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var transactionType: String = "",
    var hash: String = "",
    var currency: String = "",
    var cashierToken: String = "",
    var employeeNumber: String = "",
    var grossAmount: Int = 0,
    var netAmount: Int = 0,
    var cashbackAmount: Int = 0,
    var reference: String = "",
    var metadata1: String = "",
    var metadata2: String = "",
    var webHook: String = "",
    var tipAmount: Int = 0,
    var vatAmount: Int = 0,
    var pos_entry_mode: String = "",
    var tlv: String = "",
    var test: Boolean = true
) {
    /**
     * Copies each field into the matching snake_case OfflineBatch parameter. The one change is
     * cashierToken: the empty-string default becomes null, so a row with no token and a row with
     * "" map to the same result.
     */
    fun map(): OfflineBatch {
        return OfflineBatch(
            transaction_type = transactionType,
            hash = hash,
            currency = currency,
            cashier_token = cashierToken.takeIf { it.isNotEmpty() },
            employee_number = employeeNumber,
            gross_amount = grossAmount,
            net_amount = netAmount,
            tip_amount = tipAmount,
            cashback_amount = cashbackAmount,
            reference = reference,
            meta_data_1 = metadata1,
            meta_data_2 = metadata2,
            web_hook = webHook,
            vat_amount = vatAmount,
            pos_entry_mode = pos_entry_mode,
            tlv = tlv,
            test = test
        )
    }
}
