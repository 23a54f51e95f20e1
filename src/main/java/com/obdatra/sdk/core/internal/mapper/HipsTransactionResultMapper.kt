/*
 * Assembles the HipsTransactionResult handed back to SDK callers after a transaction. It combines
 * the entered amounts, the host's transaction response, the terminal's stored merchant and
 * terminal settings, and the responder that produced the outcome. Test mode, cancellation, whether
 * an offline store succeeded and the error details all come in as arguments rather than being read
 * from the response. The object holds no state, so each call builds one result from its arguments
 * alone. Most fields are copied straight across, and receipt data is the one field the response
 * computes from the settings and amounts.
 */
package com.obdatra.sdk.core.internal.mapper

import com.obdatra.sdk.core.internal.model.AmountResult
import com.obdatra.sdk.core.internal.model.HipsTransactionResponseResult
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.types.HipsResultResponder
import com.obdatra.sdk.hips.common.model.HipsTransactionResult
import com.obdatra.sdk.hips.common.model.TransactionType

/**
 * Some amount fields are renamed on the way: grossAmount becomes amountTransaction and tipAmount
 * becomes amountGratuity, while taxVat and currencyCode keep their names.
 * requiresParameterDownload mirrors isUpdatesAvailable. requiresTransactionUpload ORs the
 * offline-store flag with isOfflineBatchAvailable, so a failed store with a batch already pending
 * still gives true, and only both being false gives false. softwareVersion is a string literal,
 * not read from any input. transactionType defaults to null, so callers that omit it get an empty
 * type string. Approval, status and card details come from the response, but cancellation and test
 * come only from the caller's flags, so a cancelled result still carries whatever approval value
 * the response holds.
 */
internal object HipsTransactionResultMapper {
    /**
     * A null errorMessage becomes an empty description, a null sdkCode becomes -1 and a null
     * transactionType becomes an empty type, so these result fields are never null.
     * offlineAvailable is true when the offline store succeeded or the terminal already reports an
     * offline batch. amountCashback takes cashbackAmount and merchantId takes the terminal's
     * merchantId. sdkVersion is a fixed literal, so it stays the same regardless of the
     * inputs.
     */
    fun map(
        amountResult: AmountResult,
        hipsTransactionResponseResult: HipsTransactionResponseResult,
        resultResponder: HipsResultResponder,
        terminalSettings: TerminalSettings,
        transactionType: TransactionType? = null,
        isStoreOfflineSuccess: Boolean,
        isTransactionCancelled: Boolean,
        isTestMode: Boolean,
        errorCode: String,
        errorMessage: String?,
        sdkCode: Int?
    ): HipsTransactionResult = HipsTransactionResult(
        aid = hipsTransactionResponseResult.aid,
        amountCashback = amountResult.cashbackAmount,
        amountCurrencyCode = amountResult.currencyCode,
        amountGratuity = amountResult.tipAmount,
        amountTransaction = amountResult.grossAmount,
        authorizationCode = hipsTransactionResponseResult.authorizationCode,
        authorizationMethod = hipsTransactionResponseResult.authorizationMethod,
        cardFingerprint = hipsTransactionResponseResult.cardFingerprint,
        createdAt = hipsTransactionResponseResult.createdAt, errorCode = errorCode,
        errorMessage = errorMessage.orEmpty(),
        merchantAddressLine1 = terminalSettings.merchantAddressLine1,
        merchantAddressLine2 = terminalSettings.merchantAddressLine2,
        merchantCity = terminalSettings.merchantCity,
        merchantCompanyNumber = terminalSettings.merchantCompanyNumber,
        merchantCountry = terminalSettings.merchantCountry,
        merchantId = terminalSettings.merchantId,
        merchantLatitude = terminalSettings.merchantLatitude,
        merchantLongitude = terminalSettings.merchantLongitude,
        merchantName = terminalSettings.merchantName,
        merchantPhone = terminalSettings.merchantPhone,
        merchantRegion = terminalSettings.merchantRegion,
        merchantTaxVatNumber = terminalSettings.merchantTaxVatNumber,
        receiptData = hipsTransactionResponseResult.getReceiptData(
            terminalSettings = terminalSettings,
            amountResult = amountResult
        ),
        receiptInfo = hipsTransactionResponseResult.receiptInfo,
        requiresParameterDownload = terminalSettings.isUpdatesAvailable,
        requiresTransactionUpload = isStoreOfflineSuccess ||
            terminalSettings.isOfflineBatchAvailable,
        responder = resultResponder.source,
        sdkCode = sdkCode ?: -1,
        softwareVersion = "1.3.1-1a76d27",
        source = hipsTransactionResponseResult.source,
        sourceAccountMasked = hipsTransactionResponseResult.sourceAccountMasked,
        sourceApplicationName =
        hipsTransactionResponseResult.sourceApplicationName,
        sourceMethod = hipsTransactionResponseResult.sourceMethod,
        sourceName = hipsTransactionResponseResult.sourceName,
        sourceScheme = hipsTransactionResponseResult.sourceScheme,
        statusCode = hipsTransactionResponseResult.statusCode,
        taxVat = amountResult.taxVat,
        terminalID = terminalSettings.terminalId,
        test = isTestMode,
        transactionApproved =
        hipsTransactionResponseResult.isTransactionApproved,
        transactionCancelled = isTransactionCancelled,
        transactionID =
        hipsTransactionResponseResult.transactionId,
        transactionShortId = hipsTransactionResponseResult.transactionShortId,
        transactionStatus = hipsTransactionResponseResult.transactionStatus,
        transactionType = transactionType?.type ?: "",
        tsi = hipsTransactionResponseResult.tsi,
        tvr = hipsTransactionResponseResult.tvr,
        verificationMethod = hipsTransactionResponseResult.verificationMethod
    )
}
