/*
 * Wraps an optional refund response and its EMV payment status into string fields for display.
 * When the response or one of its fields is null, a fixed placeholder is used instead. Most fields
 * are computed once, when the object is constructed. The fields createdAt, statusCode and
 * verificationMethod are getters, so they re-read the response on each access.
 */
package com.obdatra.sdk.core.internal.model

import com.google.gson.Gson
import com.obdatra.sdk.core.internal.ext.toISO
import com.obdatra.sdk.core.internal.ext.toMask
import com.obdatra.sdk.core.internal.types.HipsEmvPaymentStatus
import com.obdatra.sdk.hips.common.model.AuthorizationMethod
import com.obdatra.sdk.hips.common.model.TransactionStatus
import com.obdatra.sdk.hips.common.model.VerificationMethod

internal data class RefundResponseResult(
    val hipsEmvPaymentResponse: HipsEmvPaymentResponse?,
    val emvPaymentStatus: HipsEmvPaymentStatus,
    val isTestMode: Boolean,
) {

    val transactionId: String = hipsEmvPaymentResponse?.id ?: "-"
    val transactionShortId: String = hipsEmvPaymentResponse?.short_id ?: "-"
    /**
     * This initializer can call isTransactionApproved because emvPaymentStatus is a constructor
     * property and is already set at this point.
     */
    val transactionStatus: String = if (isTransactionApproved()) TransactionStatus.SUCCESSFUL.type else TransactionStatus.FAILED.type
    val createdAt: String
        get() = hipsEmvPaymentResponse?.created_at ?: System.currentTimeMillis().toISO()
    val authorizationCode: String = hipsEmvPaymentResponse?.authorization_code ?: "000000"
    val authorizationMethod: String = AuthorizationMethod.ONLINE.type
    val statusCode: String
        get() = hipsEmvPaymentResponse?.status_code ?: "05"
    val source: String = hipsEmvPaymentResponse?.source ?: "card"
    val sourceScheme: String = hipsEmvPaymentResponse?.source_scheme ?: "card"
    /**
     * This field is nullable: a null response, card or pan gives null, not "-". The "-" value is
     * used only when masking throws.
     */
    val sourceAccountMasked: String? = try {
        hipsEmvPaymentResponse?.card?.pan?.toMask()
    } catch (e: Exception) {
        "-"
    }

    val receiptInfo: String = hipsEmvPaymentResponse?.receipt_string ?: "-"

    fun isTransactionApproved(): Boolean =
        when (emvPaymentStatus) {
            // Only these two statuses count as approved; every other status makes
            // transactionStatus FAILED.
            HipsEmvPaymentStatus.AUTHORIZED,
            HipsEmvPaymentStatus.SUCCESSFULL,
                -> true

            else -> false
        }

    val verificationMethod: String get() = hipsEmvPaymentResponse?.cardholder_verification_method ?: VerificationMethod.CRYPTOGRAM.type

    val sourceName: String = hipsEmvPaymentResponse?.cardholder_name ?: "-"
    val sourceApplicationName: String = hipsEmvPaymentResponse?.emv_application_name ?: "-"
    val aid: String = hipsEmvPaymentResponse?.aid ?: "-"
    val tvr: String = hipsEmvPaymentResponse?.tvr ?: "-"
    val tsi: String = hipsEmvPaymentResponse?.tsi ?: "-"

    /**
     * Serializes the response's receipt_data with Gson, or returns "-" when there is no response
     * at all.
     */
    fun getReceiptData(terminalSettings: TerminalSettings, amountResult: AmountResult): String {
        return hipsEmvPaymentResponse?.let { Gson().toJson(it.receipt_data) } ?: "-"
    }
}
