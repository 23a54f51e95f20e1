/*
 * Shared helpers for UTC date parsing with a fallback pattern, date formatting, SHA-256 hex
 * hashing, card-number masking, and reading EMV fields from a TLV list decoded from a hex string.
 * Each TLV reader finds the first object with a given Description via CommandUtil.firstMatch and
 * returns "-" when the lookup throws, so callers get a string rather than an exception.
 * reportException forwards a throwable to Rollbar with an integer context.
 */
package com.obdatra.sdk.core.internal.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obdatra.sdk.android.terminal.miura.CommandUtil
import com.obdatra.sdk.android.terminal.miura.tlv.Description
import com.obdatra.sdk.android.terminal.miura.tlv.HexUtil
import com.obdatra.sdk.android.terminal.miura.tlv.TLVObject
import com.obdatra.sdk.android.terminal.miura.tlv.TLVParser
import com.obdatra.sdk.core.internal.model.Money
import org.apache.commons.codec.binary.Hex
import com.rollbar.android.Rollbar
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal const val FORMAT_8601 = "yyyy-MM-dd"
internal const val FORMAT_8601_Z = "yyyy-MM-dd'T'HH:mm:ss.SSSX"

/**
 * Tries format, then formatFallback, both in UTC; if both throw, including for a null receiver or
 * a null fallback, the result is 0.
 */
internal fun String?.toEpoch(format: String, formatFallback: String? = null): Long = try {
    SimpleDateFormat(format, Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .parse(this).time
} catch (e: Exception) {
    try {
        SimpleDateFormat(formatFallback, Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .parse(this).time
    } catch (e: Exception) {
        0
    }
}

/**
 * Formats in the JVM default time zone, whereas toEpoch parses in UTC.
 */
internal fun Long.toISO(format: String = FORMAT_8601_Z): String = SimpleDateFormat(
    format, Locale.getDefault()
).format(Date(this))!!

/**
 * For example, "00:11:22" becomes "001122".
 */
internal fun String.toPath() = this.replace(":", "")

internal inline fun <reified T> Gson.fromJson(json: String) =
    this.fromJson<T>(json, object : TypeToken<T>() {}.type)

/**
 * The hex form of the digest is lowercased, so the output case does not depend on HexUtil.
 */
internal fun String.sha256() = MessageDigest
    .getInstance("SHA-256")
    .digest(this.toByteArray())
    .let { HexUtil.bytesToHexStrings(it) }
    .lowercase()

internal fun Int.toMoney() = Money(this)

/**
 * Only the last four characters stay visible, e.g. "4761739001010010" gives "•••• •••• •••• 0010";
 * four or fewer characters give "-".
 */
internal fun String.toMask() = if (length > 4) "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 ${substring(this.length - 4)}" else "-"

internal fun String.decodeTlvString(): List<TLVObject> {
    // Hex.decodeHex throws on odd-length or non-hex input, and nothing here catches it.
    return TLVParser.decode(Hex.decodeHex(this.toCharArray()))
}

internal fun List<TLVObject>.toAId(): String {
    // Any exception from the lookup or from reading data, such as a missing tag, returns "-"; the
    // readers below follow the same pattern.
    return try {
        CommandUtil.firstMatch(this, Description.Application_Identifier_AID_terminal).data
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toApplicationLabel(): String {
    return try {
        CommandUtil.firstMatch(this, Description.Application_Label).data
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toApplicationName(): String {
    return try {
        CommandUtil.firstMatch(this, Description.Application_Label).data
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toCardHolderName(): String {
    return try {
        CommandUtil.firstMatch(this, Description.Cardholder_Name).data
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toTerminalVerificationResult(): String {
    return try {
        CommandUtil.firstMatch(this, Description.Terminal_Verification_Results).data
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toTransactionStatusInfo(): String {
    return try {
        CommandUtil.firstMatch(this, Description.Transaction_Status_Information).data
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toReceiptInfo(): String {
    return try {
        // The cryptogram data is placed between a fixed prefix and suffix.
        val applicationCryptogram = CommandUtil.firstMatch(this, Description.Application_Cryptogram)
        "Z3 " + applicationCryptogram?.data + " Hips"
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toCardMask(): String {
    return try {
        val tlvObject = CommandUtil.firstMatch(this, Description.ICC_Masked_Track_2)
        val items = if (tlvObject.data.isNotEmpty()) {
            // Track 2 data is cut at the first 'd' separator, leaving the card number, which is
            // then masked.
            tlvObject.data.lowercase().split("d")[0].toMask()
        } else "-"
        items
    } catch (e: Exception) {
        "-"
    }
}

internal fun List<TLVObject>.toTime(): String {
    return try {
        CommandUtil.firstMatch(this, Description.Time).data
    } catch (e: Exception) {
        "-"
    }
}

internal fun reportException(error: Throwable, internalContext: Int) {
    // The logged message carries the caller's context number and the throwable's own message.
    Rollbar.instance().error(error, "onErrorReturn caught in context: $internalContext - ${error.message}")
}
