/*
 * Holds the outcome of a card payment as a read-only value object, built from a
 * HipsTransactionResult by create. create copies identifiers, card and verification fields, parses
 * the creation time into completed, and turns the amount, gratuity and VAT figures into
 * two-decimal BigDecimal values by dividing by 100. Fields the result does not supply, such as
 * acqTransactionId, vatRate, paymentType and status, are always null, and offline is always false.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data

import com.obdatra.sdk.hips.common.model.HipsTransactionResult
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * All properties are val, so changing any value needs a new instance; every one except offline may
 * be null.
 */
class TransactionDetails(
        val tphTransactionId: String?,
        val acqTransactionId: String?,
        val terminalId: String?,
        val merchantId: String?,
        val salesLocationId: String?,
        val initiated: Date?,
        val updated: Date?,
        val completed: Date?,
        val currency: String?,
        val baseAmount: BigDecimal?,
        val surchargeAmount: BigDecimal?,
        val extraAmount: BigDecimal?,
        val vatRate: BigDecimal?,
        val vatAmount: BigDecimal?,
        val comments: String?,
        val maskedCardNumber: String?,
        val cardScheme: String?,
        val paymentType: Int?,
        val verificationMethod: String?,
        val status: Int?,
        val offline: Boolean
) {
    /**
     * create is the only factory here and does no validation of the values it copies.
     */
    companion object {
        // x100 conversion
        fun create(transactionResult: HipsTransactionResult): TransactionDetails {
            // baseAmount is the transaction amount minus the gratuity, so 1250 with a 200 gratuity
            // gives 1050 / 100 = 10.50, while extraAmount holds the gratuity alone (2.00) and
            // vatAmount the VAT scaled the same way; CEILING rounding matters only when a value
            // has a fraction below a hundredth. createdAt must match the pattern with milliseconds
            // and a zone offset, otherwise parse throws ParseException and no object is built.
            return TransactionDetails(
                tphTransactionId = transactionResult.transactionID,
                acqTransactionId = null,
                terminalId = transactionResult.terminalID,
                merchantId = transactionResult.merchantId,
                salesLocationId = transactionResult.merchantCountry,
                initiated = null,
                updated = null,
                completed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault()).parse(transactionResult.createdAt)
                    ?.let { Date(it.time) },
                currency = transactionResult.amountCurrencyCode,
                baseAmount = BigDecimal.valueOf((transactionResult.amountTransaction
                        - transactionResult.amountGratuity).toDouble())
                    .divide(BigDecimal.valueOf(100.0), 2, RoundingMode.CEILING),
                surchargeAmount = null,
                extraAmount = BigDecimal.valueOf(transactionResult.amountGratuity.toDouble())
                    .divide(BigDecimal.valueOf(100.0), 2, RoundingMode.CEILING),
                vatRate = null,
                vatAmount = BigDecimal.valueOf(transactionResult.taxVat.toDouble())
                    .divide(BigDecimal.valueOf(100.0), 2, RoundingMode.CEILING),
                comments = null,
                maskedCardNumber = transactionResult.sourceAccountMasked,
                cardScheme = transactionResult.sourceScheme,
                paymentType = null,
                verificationMethod = transactionResult.verificationMethod,
                status = null,
                offline = false
            )
        }
    }
}
