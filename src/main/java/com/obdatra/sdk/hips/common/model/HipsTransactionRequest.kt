/*
 * Models four request kinds as one sealed, Serializable hierarchy, so a when over Payment, Refund,
 * Capture and OfflineBatch can be exhaustive. Only Payment carries separate amount, VAT and
 * cashback figures.
 */
package com.obdatra.sdk.hips.common.model

import java.io.Serializable

sealed class HipsTransactionRequest : Serializable {

    data class Payment(
        val amountInCents: Int = 0,
        val vatInCents: Int = 0,
        val cashbackInCents: Int = 0,
        val reference: String,
        val employeeNumber: String = "",
        val cashierToken: String? = null,
        val metadata1: String? = null,
        val metadata2: String? = null,
        val webHook: String? = null,
        val currencyIso: String,
        val tipFlowType: TipFlowType,
        val transactionType: TransactionType,
        val isOfflinePayment: Boolean,
        val isTestMode: Boolean
    ) : HipsTransactionRequest() {
        /**
         * Sums amount and cashback but leaves VAT out; for example, 1000 plus 200 cashback gives
         * 1200.
         */
        fun getTotalAmountInCents(): Int = amountInCents + cashbackInCents
    }

    /**
     * Amount is nullable and defaults to null, unlike Payment's amounts, which default to zero.
     */
    data class Refund(
        val amountInCents: Int? = null,
        val transactionId: String,
        val isTestMode: Boolean
    ) : HipsTransactionRequest()

    data class Capture(
        val amountInCents: Int? = null,
        val transactionId: String,
        val isTestMode: Boolean
    ) : HipsTransactionRequest()

    /**
     * A singleton with no fields, so all offline batch requests are the same instance.
     */
    object OfflineBatch : HipsTransactionRequest()
}
