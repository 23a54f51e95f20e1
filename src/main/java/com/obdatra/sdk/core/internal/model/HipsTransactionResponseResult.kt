/*
 * Turns the outcome of a card payment into the text fields used for results and receipts. Each
 * field prefers the server's payment response. If that is missing, it falls back to values decoded
 * from the terminal's EMV data, some of them only in offline mode. If both are missing, it uses
 * "-" or a fixed default. Fields with an initializer are computed once at construction, while
 * those with getters are recomputed on every read. Decoding errors are caught per field, so one
 * bad tag yields a placeholder instead of failing the whole result.
 */
package com.obdatra.sdk.core.internal.model

import com.google.gson.Gson
import com.obdatra.sdk.core.internal.ext.sha256
import com.obdatra.sdk.core.internal.ext.toAId
import com.obdatra.sdk.core.internal.ext.toISO
import com.obdatra.sdk.core.internal.ext.toApplicationName
import com.obdatra.sdk.core.internal.ext.toCardHolderName
import com.obdatra.sdk.core.internal.ext.toCardMask
import com.obdatra.sdk.core.internal.ext.toMask
import com.obdatra.sdk.core.internal.ext.toMoney
import com.obdatra.sdk.core.internal.ext.toReceiptInfo
import com.obdatra.sdk.core.internal.ext.toTerminalVerificationResult
import com.obdatra.sdk.core.internal.ext.toTransactionStatusInfo
import com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps.EmvTransactionResponse
import com.obdatra.sdk.core.internal.types.HipsEmvPaymentStatus
import com.obdatra.sdk.hips.common.model.AuthorizationMethod
import com.obdatra.sdk.hips.common.model.SourceMethod
import com.obdatra.sdk.hips.common.model.TransactionStatus
import com.obdatra.sdk.hips.common.model.VerificationMethod

data class HipsTransactionResponseResult(
    val hipsEmvPaymentResponse: HipsEmvPaymentResponse?,
    val emvTransactionResponse: EmvTransactionResponse? = null,
    val emvPaymentStatus: HipsEmvPaymentStatus,
    val defaultSourceMethod: SourceMethod,
    val isOfflineMode: Boolean,
) {

    /**
     * Without a server response the code comes from the approval check; for example, status
     * AUTHORIZED gives "00" and any other status gives "05".
     */
    val statusCode = hipsEmvPaymentResponse?.status_code ?: if (isTransactionApproved) "00" else "05"
    val source = hipsEmvPaymentResponse?.source ?: "card"
    val transactionId: String
        get() = try {
            hipsEmvPaymentResponse?.id
                ?: emvTransactionResponse?.extractTemplate?.sha256() ?: "-"
        } catch (e: Exception) {
            "-"
        }
    val sourceScheme = hipsEmvPaymentResponse?.source_scheme ?: "card"
    /**
     * The card mask is decoded from terminal data only offline; online with no server response
     * this is always "-".
     */
    val sourceAccountMasked = try {
        hipsEmvPaymentResponse?.card?.pan?.toMask() ?: if (isOfflineMode) {
            emvTransactionResponse?.decodeTLV?.toCardMask() ?: "-"
        } else "-"
    } catch (e: Exception) {
        "-"
    }
    /**
     * The closing elvis catches both a null from either branch and a swallowed exception, so the
     * result is never null.
     */
    val sourceName = try {
        hipsEmvPaymentResponse?.cardholder_name ?: if (isOfflineMode) {
            emvTransactionResponse?.decodeTLV?.toCardHolderName()
        } else null
    } catch (e: Exception) {
        null
    } ?: "-"

    val sourceApplicationName = try {
        hipsEmvPaymentResponse?.emv_application_name ?: if (isOfflineMode) {
            emvTransactionResponse?.decodeTLV?.toApplicationName()
        } else null
    } catch (e: Exception) {
        null
    } ?: "-"

    val sourceMethod = hipsEmvPaymentResponse?.source_method ?: defaultSourceMethod.type
    val authorizationMethod
        get() = (if (isOfflineMode) AuthorizationMethod.OFFLINE else AuthorizationMethod.ONLINE).type
    /**
     * Unlike the name and card mask fields, the AID, TVR and TSI fall back to terminal data in
     * both online and offline mode.
     */
    val aid: String = try {
            hipsEmvPaymentResponse?.aid ?: emvTransactionResponse?.decodeTLV?.toAId()
        } catch (e: Exception) {
            null
        } ?: "-"

    val tvr: String = try {
            hipsEmvPaymentResponse?.tvr
                ?: emvTransactionResponse?.decodeTLV?.toTerminalVerificationResult()
        } catch (e: Exception) {
            null
        } ?: "-"

    val tsi: String = try {
            hipsEmvPaymentResponse?.tsi
                ?: emvTransactionResponse?.decodeTLV?.toTransactionStatusInfo()
        } catch (e: Exception) {
            null
        } ?: "-"

    /**
     * Terminal-decoded receipt info is used only offline, matching the receipt built in
     * getReceiptData.
     */
    val receiptInfo: String = try {
            hipsEmvPaymentResponse?.receipt_string
                ?: if (isOfflineMode) emvTransactionResponse?.decodeTLV?.toReceiptInfo() else null

        } catch (e: Exception) {
            null
        } ?: "-"

    /**
     * Returns "000000" whenever no server response exists, including for approved offline
     * payments.
     */
    val authorizationCode: String
        get() = hipsEmvPaymentResponse?.authorization_code ?: "000000"
    val verificationMethod: String
        get() = hipsEmvPaymentResponse?.cardholder_verification_method
            ?: VerificationMethod.CRYPTOGRAM.type

    /**
     * Picks one of three paths: serialize the server's receipt data; build an offline receipt; or
     * return "-" for an online payment with no response. In the offline branch the server response
     * is null, so transactionShortId passes "-". The date is today's, formatted as yyyy-MM-dd.
     */
    fun getReceiptData(terminalSettings: TerminalSettings, amountResult: AmountResult): String {
        return if (hipsEmvPaymentResponse != null) {
            Gson().toJson(hipsEmvPaymentResponse.receipt_data)
        } else if (isOfflineMode) {
            Gson().toJson(
                ReceiptData.createOffline(
                    terminalSettings,
                    aid,
                    transactionShortId,
                    sourceAccountMasked,
                    sourceApplicationName,
                    amountResult.currencyCode,
                    amountResult.grossAmount.toMoney().toString(),
                    System.currentTimeMillis().toISO("yyyy-MM-dd")
                )
            )
        } else "-"
    }

    /**
     * Without a server response each read takes a new current time, so two reads can differ.
     */
    val createdAt: String
        get() = hipsEmvPaymentResponse?.created_at ?: System.currentTimeMillis().toISO()

    val transactionShortId: String
        get() = hipsEmvPaymentResponse?.short_id ?: "-"

    val cardFingerprint: String = hipsEmvPaymentResponse?.card?.fingerprint ?: "-"
    val transactionStatus
        get() = (if (isTransactionApproved) {
            TransactionStatus.SUCCESSFUL
        } else TransactionStatus.FAILED).type
    /**
     * Only these two statuses count as approved; every other status maps to FAILED and, without a
     * server code, to "05".
     */
    val isTransactionApproved
        get() = emvPaymentStatus == HipsEmvPaymentStatus.AUTHORIZED ||
                emvPaymentStatus == HipsEmvPaymentStatus.SUCCESSFULL

    /**
     * Prints only the constructor values, not the derived fields, so logging it triggers no TLV
     * decoding.
     */
    override fun toString(): String {
        return buildString {
            append("HipsTransactionResponseResult(")
            append("hipsEmvPaymentResponse=").append(hipsEmvPaymentResponse)
            append(", emvTransactionResponse=").append(emvTransactionResponse)
            append(", emvPaymentStatus=").append(emvPaymentStatus)
            append(", defaultSourceMethod=").append(defaultSourceMethod)
            append(", isOfflineMode=").append(isOfflineMode)
            append(")")
        }
    }
}
