package com.obdatra.sdk.core.internal.mapper

import com.obdatra.sdk.core.internal.model.AmountResult
import com.obdatra.sdk.core.internal.model.HipsTransactionResponseResult
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.types.HipsResultResponder
import com.obdatra.sdk.hips.common.model.HipsTransactionResult
import com.obdatra.sdk.hips.common.model.TransactionType

/**
 * Builds the public transaction result from the amounts, the host response, terminal settings and
 * local flags. Amounts go from Int to Long with toLong(), so values are widened and never
 * truncated.
 */
internal object HipsTransactionResultMapper {
    /**
     * A null errorMessage becomes an empty description, a null sdkCode becomes -1 and a null
     * transactionType becomes an empty type, so these result fields are never null.
     * offlineAvailable is true when the offline store succeeded or the terminal already reports an
     * offline batch. authorizationAmount takes cashbackAmount and merchantId takes merchantName,
     * exactly as written. sdkVersion is a fixed literal, so it stays the same regardless of the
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
        authorizationAmount = amountResult.cashbackAmount.toLong(),
        authorizationCurrency = amountResult.currencyCode,
        authorizationTip = amountResult.tipAmount.toLong(),
        authorizationTotal = amountResult.grossAmount.toLong(),
        authorizationCode = hipsTransactionResponseResult.authorizationCode,
        authorizationMethod = hipsTransactionResponseResult.authorizationMethod,
        cardFingerprint = hipsTransactionResponseResult.cardFingerprint,
        date = hipsTransactionResponseResult.createdAt, errorCode = errorCode,
        errorDescription = errorMessage.orEmpty(),
        merchantAddressLine1 = terminalSettings.merchantAddressLine1,
        merchantAddressLine2 = terminalSettings.merchantAddressLine2,
        merchantCity = terminalSettings.merchantCity,
        merchantCompanyNumber = terminalSettings.merchantCompanyNumber,
        merchantCountry = terminalSettings.merchantCountry,
        merchantId = terminalSettings.merchantName,
        merchantLatitude = terminalSettings.merchantLatitude,
        merchantLongitude = terminalSettings.merchantLongitude,
        merchantName = terminalSettings.merchantName,
        merchantPhoneNumber = terminalSettings.merchantPhone,
        merchantState = terminalSettings.merchantRegion,
        merchantVatNumber = terminalSettings.merchantTaxVatNumber,
        receiptData = hipsTransactionResponseResult.getReceiptData(
            terminalSettings = terminalSettings,
            amountResult = amountResult
        ),
        receiptJson = hipsTransactionResponseResult.receiptInfo,
        updatesAvailable = terminalSettings.isUpdatesAvailable,
        offlineAvailable = isStoreOfflineSuccess ||
            terminalSettings.isOfflineBatchAvailable,
        resultResponder = resultResponder.source,
        sdkCode = sdkCode ?: -1,
        sdkVersion = "1.3.1-1a76d27",
        source = hipsTransactionResponseResult.source,
        sourceAccount = hipsTransactionResponseResult.sourceAccountMasked,
        sourceAppVersion =
        hipsTransactionResponseResult.sourceApplicationName,
        sourceAuthorizationMethod = hipsTransactionResponseResult.sourceMethod,
        sourceCardholder = hipsTransactionResponseResult.sourceName,
        sourceCardScheme = hipsTransactionResponseResult.sourceScheme,
        sourceResponseCode = hipsTransactionResponseResult.statusCode,
        sourceVatAmount = amountResult.taxVat.toLong(),
        terminalId = terminalSettings.terminalId,
        testMode = isTestMode,
        transactionApproved =
        hipsTransactionResponseResult.isTransactionApproved,
        transactionCancelled = isTransactionCancelled,
        transactionId =
        hipsTransactionResponseResult.transactionId,
        transactionShortId = hipsTransactionResponseResult.transactionShortId,
        transactionStatus = hipsTransactionResponseResult.transactionStatus,
        transactionType = transactionType?.type ?: "",
        tsi = hipsTransactionResponseResult.tsi,
        tvr = hipsTransactionResponseResult.tvr,
        verificationMethod = hipsTransactionResponseResult.verificationMethod
    )
}
