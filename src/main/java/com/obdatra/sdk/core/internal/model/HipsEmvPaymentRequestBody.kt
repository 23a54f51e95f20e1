/*
 * Builds the request body for a card payment from a terminal transaction response and the
 * merchant's PaymentBundle. `create` chooses a builder by response subtype: a magnetic-stripe
 * swipe goes to `createSwipeBody`, a chip `Success` or `ScaStepUpRequired` goes to
 * `createEmvBody`, and any other subtype throws. Both builders copy the amounts, the currency code
 * and the request fields from the bundle, and turn empty optional strings into null. Both fix the
 * PIN block format and algorithm to the same constant values. They differ in card data: the chip
 * body carries the TLV template and the deferred-auth flag, and the swipe body carries track 2
 * data and its KSN.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.android.terminal.miura.tlv.HexUtil
import com.obdatra.sdk.android.terminal.miura.tlv.Track2Data
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.EmvTransactionResponse

/**
 * Amounts are Int and are copied unchanged from the bundle. Every optional field defaults to null,
 * so each builder sets only the fields that fit its entry method.
 */
data class HipsEmvPaymentRequestBody(
    val transaction_type: String,
    val pos_entry_mode: String,
    val currency: String,
    val cashier_token: String?,
    val employee_number: String,
    val gross_amount: Int,
    val net_amount: Int,
    val cashback_amount: Int,
    val sca_original_payment_id: String?,
    val tip_amount: Int,
    val reference: String,
    val meta_data_1: String? = null,
    val meta_data_2: String? = null,
    val web_hook: String? = null,
    val tlv: String? = null,
    val deferred_auth: Boolean? = null,
    val vat_amount: Int,
    val test: Boolean,
    val track2: String? = null,
    val track2_ksn: String? = null,
    val card_sequence_number: String? = null,
    val pin_block: String? = null,
    val pin_ksn: String? = null,
    val card_pin_block_iso_format: String? = null,
    val card_pin_block_encryption_algo: String? = null,
    val single_tap_indicator_processing: Boolean? = null
) {
    /**
     * Only `create` is public. The two builders are private, so callers always go through the
     * subtype dispatch.
     */
    companion object {
        private fun createEmvBody(
            emvTransactionResponse: EmvTransactionResponse,
            paymentBundle: PaymentBundle
        ): HipsEmvPaymentRequestBody {
            val tlv = emvTransactionResponse.extractTemplate
            // The flag is either true or null, never false, so a transaction that is not deferred
            // leaves the field unset instead of sending false.
            val isDeferredAuth = if (emvTransactionResponse.isDeferredAuth) true else null
            // True exactly when an SCA original payment id is present and non-empty. Both null and
            // "" give false, and false is sent as a value rather than left null.
            val hasScaForeignCard = !emvTransactionResponse.scaOriginalPaymentId.isNullOrEmpty()
            // The entry mode's `type` string fills `pos_entry_mode`, even though the local is
            // named `tapIndicatorProcessing`.
            val tapIndicatorProcessing = emvTransactionResponse.posEntryMode.type
            // Passed through as-is, so an empty id stays "" in the body even though it makes the
            // flag above false.
            val scaOriginalPaymentId = emvTransactionResponse.scaOriginalPaymentId

            // The PIN block and its key are passed through unchanged. The ISO format and algorithm
            // fields below are set to constants whether or not these values are null.
            val pinBlock = emvTransactionResponse.pinData
            val pinKSN = emvTransactionResponse.pinKey

            val netAmount = paymentBundle.netAmount
            val grossAmount = paymentBundle.grossAmount
            val tipAmount = paymentBundle.tipAmount
            val cashbackAmount = paymentBundle.cashbackAmount
            val vatAmount = paymentBundle.vatAmount

            val currency = paymentBundle.currency.iso_code
            val test = paymentBundle.hipsPaymentRequest.isTestMode
            val employeeNumber = paymentBundle.hipsPaymentRequest.employeeNumber
            val transactionType = paymentBundle.hipsPaymentRequest.transactionType.type
            val reference = paymentBundle.hipsPaymentRequest.reference
            // `isNullOrEmpty` makes "" become null, so this field never holds an empty string. For
            // example, "" gives null and "abc" stays "abc". The metadata and webhook lines below
            // follow the same rule.
            val cashierToken = if (paymentBundle.hipsPaymentRequest.cashierToken.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.cashierToken
            val metaData1 = if (paymentBundle.hipsPaymentRequest.metadata1.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.metadata1
            val metaData2 = if (paymentBundle.hipsPaymentRequest.metadata2.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.metadata2
            val webHook = if (paymentBundle.hipsPaymentRequest.webHook.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.webHook

            // `track2`, `track2_ksn` and `card_sequence_number` are left at their null defaults,
            // so a chip body carries no stripe data.
            return HipsEmvPaymentRequestBody(
                transaction_type = transactionType,
                pos_entry_mode = tapIndicatorProcessing,
                currency = currency,
                cashier_token = cashierToken,
                employee_number = employeeNumber,
                gross_amount = grossAmount,
                net_amount = netAmount,
                cashback_amount = cashbackAmount,
                sca_original_payment_id = scaOriginalPaymentId,
                tip_amount = tipAmount,
                reference = reference,
                meta_data_1 = metaData1,
                meta_data_2 = metaData2,
                web_hook = webHook,
                tlv = tlv,
                deferred_auth = isDeferredAuth,
                vat_amount = vatAmount,
                test = test,
                pin_block = pinBlock,
                pin_ksn = pinKSN,
                card_pin_block_iso_format = "iso_0",
                card_pin_block_encryption_algo = "triple_length_tdea",
                single_tap_indicator_processing = hasScaForeignCard,
            )
        }

        private fun createSwipeBody(
            emvTransactionResponse: EmvTransactionResponse.MagSwipeTransaction,
            paymentBundle: PaymentBundle
        ): HipsEmvPaymentRequestBody {
            // Encrypted (SRED) track data with its KSN if present, else the plain track 2 as hex
            val (track2, track2KSN) = when (emvTransactionResponse.magSwipeSummary.sredData) {
                // With no SRED data, the plain track 2 raw bytes are converted to hex and the KSN
                // stays null. If the plain track is also null, both values are null.
                null -> Pair(
                    first = emvTransactionResponse.magSwipeSummary.plainTrack2Data?.let { HexUtil.bytesToHexStrings(it.raw) },
                    second = null
                )

                else -> Pair(
                    first = emvTransactionResponse.magSwipeSummary.sredData,
                    second = emvTransactionResponse.magSwipeSummary.sredKSN
                )
            }

            // PIN data is handled the same way as in the chip builder, so a swipe with a PIN
            // carries the same fixed format fields.
            val pinBlock = emvTransactionResponse.pinData
            val pinKSN = emvTransactionResponse.pinKey

            // Uses the same rule as the chip builder: true only for a non-empty SCA original
            // payment id.
            val hasScaForeignCard = !emvTransactionResponse.scaOriginalPaymentId.isNullOrEmpty()
            val tapIndicatorProcessing = emvTransactionResponse.posEntryMode.type
            val scaOriginalPaymentId = emvTransactionResponse.scaOriginalPaymentId

            val netAmount = paymentBundle.netAmount
            val grossAmount = paymentBundle.grossAmount
            val tipAmount = paymentBundle.tipAmount
            val cashbackAmount = paymentBundle.cashbackAmount
            val vatAmount = paymentBundle.vatAmount

            val currency = paymentBundle.currency.iso_code
            val test = paymentBundle.hipsPaymentRequest.isTestMode
            val employeeNumber = paymentBundle.hipsPaymentRequest.employeeNumber
            val transactionType = paymentBundle.hipsPaymentRequest.transactionType.type
            val reference = paymentBundle.hipsPaymentRequest.reference
            val cashierToken = if (paymentBundle.hipsPaymentRequest.cashierToken.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.cashierToken
            val metaData1 = if (paymentBundle.hipsPaymentRequest.metadata1.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.metadata1
            val metaData2 = if (paymentBundle.hipsPaymentRequest.metadata2.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.metadata2
            val webHook = if (paymentBundle.hipsPaymentRequest.webHook.isNullOrEmpty()) null else paymentBundle.hipsPaymentRequest.webHook

            // `tlv`, `deferred_auth` and `card_sequence_number` are set to null explicitly,
            // because a swipe has no chip template, deferred-auth flag or card sequence number.
            return HipsEmvPaymentRequestBody(
                transaction_type = transactionType,
                pos_entry_mode = tapIndicatorProcessing,
                currency = currency,
                cashier_token = cashierToken,
                employee_number = employeeNumber,
                gross_amount = grossAmount,
                net_amount = netAmount,
                cashback_amount = cashbackAmount,
                sca_original_payment_id = scaOriginalPaymentId,
                tip_amount = tipAmount,
                reference = reference,
                meta_data_1 = metaData1,
                meta_data_2 = metaData2,
                web_hook = webHook,
                tlv = null,
                deferred_auth = null,
                vat_amount = vatAmount,
                test = test,
                track2 = track2,
                track2_ksn = track2KSN,
                card_sequence_number = null,
                pin_block = pinBlock,
                pin_ksn = pinKSN,
                card_pin_block_iso_format = "iso_0",
                card_pin_block_encryption_algo = "triple_length_tdea",
                single_tap_indicator_processing = hasScaForeignCard,
            )
        }

        /**
         * Single entry point: it takes any response subtype and returns a body, or throws when the
         * subtype is not one it handles.
         */
        fun create(
            emvTransactionResponse: EmvTransactionResponse,
            paymentBundle: PaymentBundle
        ): HipsEmvPaymentRequestBody {
            // In the swipe branch, the smart cast narrows the response to `MagSwipeTransaction`,
            // which is the type `createSwipeBody` requires. Any other subtype throws
            // `IllegalStateException` with the response's string form in the message, so callers
            // may pass only the three handled kinds.
            return when (emvTransactionResponse) {
                is EmvTransactionResponse.MagSwipeTransaction -> createSwipeBody(emvTransactionResponse, paymentBundle)
                is EmvTransactionResponse.Success, is EmvTransactionResponse.ScaStepUpRequired -> createEmvBody(emvTransactionResponse, paymentBundle)
                else -> throw IllegalStateException("Unhandled response: $emvTransactionResponse")
            }
        }
    }
}
