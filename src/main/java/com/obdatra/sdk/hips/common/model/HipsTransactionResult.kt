/*
 * Carries the result of one payment transaction as a single immutable value: amounts, merchant
 * details, card source data, status and error fields, and flags for follow-up parameter download
 * or transaction upload. It computes nothing; callers fill it once through its constructor and
 * then only read it.
 */
package com.obdatra.sdk.hips.common.model

import java.io.Serializable

/**
 * Every property is a non-null val with no default, so the constructor needs every value, and
 * missing text must be passed as a String, never null. Because this is a data class, equals,
 * hashCode, toString and copy cover all properties, so results differing in any one field are
 * unequal, and copy is how a changed result is derived. Serializable holds only because each
 * property type (String, Int, Double, Boolean) is itself serializable; a new field of a
 * non-serializable type would make serialization fail at runtime.
 */
data class HipsTransactionResult(
    val aid                       : String,
    val amountCashback            : Int,
    val amountCurrencyCode        : String,
    val amountGratuity            : Int,
    val amountTransaction         : Int,
    val authorizationCode         : String,
    val authorizationMethod       : String,
    val cardFingerprint           : String,
    val createdAt                 : String,
    val errorCode                 : String,
    val errorMessage              : String,
    val merchantAddressLine1      : String,
    val merchantAddressLine2      : String,
    val merchantCity              : String,
    val merchantCompanyNumber     : String,
    val merchantCountry           : String,
    val merchantId                : String,
    val merchantLatitude          : Double,
    val merchantLongitude         : Double,
    val merchantName              : String,
    val merchantPhone             : String,
    val merchantRegion            : String,
    val merchantTaxVatNumber      : String,
    val receiptData               : String,
    val receiptInfo               : String,
    val requiresParameterDownload : Boolean,
    val requiresTransactionUpload : Boolean,
    val responder                 : String,
    val sdkCode                   : Int,
    val softwareVersion           : String,
    val source                    : String,
    val sourceAccountMasked       : String,
    val sourceApplicationName     : String,
    val sourceMethod              : String,
    val sourceName                : String,
    val sourceScheme              : String,
    val statusCode                : String,
    val taxVat                    : Int,
    val terminalID                : String,
    val test                      : Boolean,
    val transactionApproved       : Boolean,
    val transactionCancelled      : Boolean,
    val transactionID             : String,
    val transactionShortId        : String,
    val transactionStatus         : String,
    val transactionType           : String,
    val tsi                       : String,
    val tvr                       : String,
    val verificationMethod        : String
    ) : Serializable
