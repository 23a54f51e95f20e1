/*
 * Holds a card payment result deserialized by Gson, with property names matching the JSON keys,
 * and derives two status flags from the status text and the tlv field.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo
import com.google.gson.annotations.SerializedName
import com.obdatra.sdk.core.internal.types.HipsEmvPaymentStatus

/**
 * The JSON key object is mapped to _object because object is a Kotlin keyword.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class HipsEmvPaymentResponse(
    val id: String,
    val short_id: String,
    @SerializedName("object") val _object: String,
    val source: String,
    val status: String,
    val card: CardEntity,
    val amount: Int,
    val tip_amount: Int,
    val amount_formatted: String,
    val amount_currency: String,
    val settlement_amount: Int,
    val settlement_currency: String,
    val authorization_code: String,
    val aid: String,
    val tvr: String,
    val tsi: String,
    val decline_reason: String?,
    val receipt_string: String,
    val cardholder_name: String,
    val emv_application_name: String,
    val emv_cryptogram: String,
    val status_code: String,
    val source_scheme: String,
    val source_method: String,
    val cardholder_verification_method: String? = "-",
    val created_at: String,
    val tlv: String?,
    val receipt_data: ReceiptData,
    val test: Boolean
) {
    /**
     * Exact, case-sensitive comparison of status against the status strings of the SUCCESSFULL and
     * AUTHORIZED entries; any other value gives false.
     */
    val isEmvPaymentSuccessfulOrAuthorized: Boolean
        get() {
            return status == HipsEmvPaymentStatus.SUCCESSFULL.status ||
                    status == HipsEmvPaymentStatus.AUTHORIZED.status
        }
    /**
     * An AUTHORIZED status with tlv null or empty gives true; the same status with any non-empty
     * tlv gives false.
     */
    val isSuccessfulish: Boolean get() =  this.isEmvPaymentSuccessfulOrAuthorized && this.tlv.isNullOrEmpty()
}
