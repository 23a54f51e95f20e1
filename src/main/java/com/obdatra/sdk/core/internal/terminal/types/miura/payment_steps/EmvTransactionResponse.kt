/*
 * Models the outcomes an EMV payment step on a Miura terminal can return: a success carrying TLV
 * bytes, an SCA step-up with PIN fields, a magnetic-swipe result, and three singletons with no
 * payload. Every variant passes its values up to the sealed base. The base's computed properties
 * parse the stored TLV bytes with TLVParser on each read and search the result with
 * CommandUtil.firstMatch. None of them caches, so every read parses tlvBytes again. The two data
 * classes that carry bytes override equals, hashCode and toString so the array is compared, hashed
 * and printed by content.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.payment_steps

import com.obdatra.sdk.android.terminal.miura.CommandUtil
import com.obdatra.sdk.android.terminal.miura.tlv.Description
import com.obdatra.sdk.android.terminal.miura.tlv.HexUtil
import com.obdatra.sdk.android.terminal.miura.tlv.TLVObject
import com.obdatra.sdk.android.terminal.miura.tlv.TLVParser
import com.obdatra.sdk.core.internal.types.PosEntryMode

import java.io.Serializable
import java.util.concurrent.BlockingQueue

/**
 * Represents the response types for an EMV transaction flow on a Miura terminal.
 * This sealed class covers the outcomes success, SCA (Strong Customer Authentication) step-up,
 * magnetic swipe, empty and transaction restarts, encapsulating the transaction payloads.
 */
sealed class EmvTransactionResponse(
    open val tlvBytes: ByteArray?,
    open val scaOriginalPaymentId: String?,
    open val pinData: String?,
    open val pinKey: String?,
    open val posEntryMode: PosEntryMode
): Serializable {

    /**
     * Encode the current tlvBytes to HEX String, or an empty string on failure
     */
    val encodeTLV: String get() {
        // Any exception from the hex conversion is caught here, so callers receive an empty string
        // instead of an exception.
        return try {
            HexUtil.bytesToHexStrings(tlvBytes)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Decode the tlvBytes into a list of TLV objects
     */
    val decodeTLV: List<TLVObject> get() {
        // Unlike encodeTLV, this catches nothing. extractTemplate, format and isDeferredAuth all
        // read this getter, so each of their uses parses tlvBytes again.
        return TLVParser.decode(tlvBytes)
    }

    /**
     * Extract the data of the approved, online authorisation required or declined template
     */
    val extractTemplate: String get() {
        // Templates are checked in a fixed order, so the earliest match wins: a payload holding
        // both Transaction_Approved and Transaction_Declined yields the approved template's data.
        // Each branch reads decodeTLV twice, once to test and once to fetch. A payload with none
        // of the three templates gives an empty string.
        return when {
            CommandUtil.firstMatch(decodeTLV, Description.Transaction_Approved) != null -> {
                CommandUtil.firstMatch(decodeTLV, Description.Transaction_Approved).data
            }
            CommandUtil.firstMatch(decodeTLV, Description.Online_Authorisation_Required) != null -> {
                CommandUtil.firstMatch(decodeTLV, Description.Online_Authorisation_Required).data
            }
            CommandUtil.firstMatch(decodeTLV, Description.Transaction_Declined) != null -> {
                CommandUtil.firstMatch(decodeTLV, Description.Transaction_Declined).data
            }
            else -> ""
        }
    }

    /**
     * Format the decoded TLV objects, one per line
     */
    val format: String get() {
        // Reads decodeTLV once into a local, so the list is parsed only once for the whole loop.
        val raw: List<TLVObject> = decodeTLV
        // The initial capacity allows 32 characters per object, so three objects start with room
        // for 96, and the builder grows if it needs more.
        val sb = StringBuilder(raw.size * 32)
        for (o in raw) {
            // tag description and raw data are evaluated but not used
            o.tag.description.toString()
            o.rawData
            // Each object is rendered by its own toString and followed by a newline, so any
            // non-empty result ends with a newline.
            sb.append(o).append("\n")
        }
        return sb.toString()
    }

    /**
     * Check if the transaction was approved
     */
    val isDeferredAuth: Boolean get() {
        // True exactly when a Transaction_Approved template is present. A payload with only
        // Online_Authorisation_Required or only Transaction_Declined gives false.
        return CommandUtil.firstMatch(decodeTLV, Description.Transaction_Approved) != null
    }

    /**
     * Represents a successful transaction with its TLV payload.
     */
    data class Success(
        override val tlvBytes: ByteArray? = null,
        override val scaOriginalPaymentId: String? = null,
        override val posEntryMode: PosEntryMode,
        val cardStatusQueue: BlockingQueue<EmvCardData>? = null
    ): EmvTransactionResponse(tlvBytes, scaOriginalPaymentId, null, null, posEntryMode) {

        /**
         * The generated data-class equality would compare the ByteArray by reference, so this
         * compares tlvBytes by content. Two null arrays count as equal, and one null against one
         * non-null counts as unequal. The queue is compared with its own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Success
            if (tlvBytes != null) {
                if (other.tlvBytes == null) return false
                if (!(tlvBytes contentEquals other.tlvBytes)) return false
            } else if (other.tlvBytes != null) return false
            if (posEntryMode != other.posEntryMode) return false
            if (cardStatusQueue != other.cardStatusQueue) return false
            if (scaOriginalPaymentId != other.scaOriginalPaymentId) return false
            return true
        }

        override fun hashCode(): Int {
            // Hashes the same four fields that equals compares, using a content hash for the array
            // so equal instances hash alike. With null tlvBytes, queue and id, the result is 961
            // times posEntryMode.hashCode().
            var result = tlvBytes?.contentHashCode() ?: 0
            result = 31 * result + posEntryMode.hashCode()
            result = 31 * result + (cardStatusQueue?.hashCode() ?: 0)
            result = 31 * result + (scaOriginalPaymentId?.hashCode() ?: 0)
            return result
        }

        /**
         * pinData and pinKey are not printed because Success always passes null for both to the
         * base. contentToString prints the bytes as a bracketed list.
         */
        override fun toString(): String =
            "Success(tlvBytes=${tlvBytes.contentToString()}, " +
                    "scaOriginalPaymentId=${scaOriginalPaymentId}, " +
                    "posEntryMode=$posEntryMode, " +
                    "cardStatusQueue=$cardStatusQueue)"
    }

    /**
     * Represents a transaction that requires an SCA step-up.
     */
    data class ScaStepUpRequired(
        override val tlvBytes: ByteArray? = null,
        override val scaOriginalPaymentId: String? = null,
        override val pinData: String? = null,
        override val pinKey: String? = null,
        override val posEntryMode: PosEntryMode
    ) : EmvTransactionResponse(tlvBytes, scaOriginalPaymentId, pinData, pinKey, posEntryMode) {

        /**
         * Uses the same content comparison of the array as Success, extended to pinData and
         * pinKey.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ScaStepUpRequired
            if (tlvBytes != null) {
                if (other.tlvBytes == null) return false
                if (!(tlvBytes contentEquals other.tlvBytes)) return false
            } else if (other.tlvBytes != null) return false
            if (scaOriginalPaymentId != other.scaOriginalPaymentId) return false
            if (pinData != other.pinData) return false
            if (pinKey != other.pinKey) return false
            return posEntryMode == other.posEntryMode
        }

        override fun hashCode(): Int {
            // The field order differs from Success but covers exactly the fields this class's
            // equals compares, so equal step-up responses share a hash.
            var result = tlvBytes?.contentHashCode() ?: 0
            result = 31 * result + (scaOriginalPaymentId?.hashCode() ?: 0)
            result = 31 * result + (pinData?.hashCode() ?: 0)
            result = 31 * result + (pinKey?.hashCode() ?: 0)
            result = 31 * result + posEntryMode.hashCode()
            return result
        }

        /**
         * Unlike Success, this output includes pinData and pinKey as stored.
         */
        override fun toString(): String =
            "ScaStepUpRequired(tlvBytes=${tlvBytes.contentToString()}, " +
                    "scaOriginalPaymentId=${scaOriginalPaymentId}, " +
                    "pinData=$pinData, pinKey=$pinKey, posEntryMode=$posEntryMode)"
    }

    /**
     * A singleton with null bytes and null PIN fields and an UNSPECIFIED entry mode, so the base's
     * derived properties work on a null tlvBytes.
     */
    object Empty : EmvTransactionResponse(null, null, null, null, PosEntryMode.UNSPECIFIED)


    /**
     * Always passes null tlvBytes to the base, so the swipe data is held in magSwipeSummary. No
     * array is involved, so equality and hashing are the data-class defaults over the six
     * constructor properties.
     */
    data class MagSwipeTransaction(
        override val pinData: String? = null,
        override val pinKey: String? = null,
        val magSwipeSummary: MagSwipeSummary,
        override val posEntryMode: PosEntryMode,
        override val scaOriginalPaymentId: String? = null,
        val cardStatusQueue: BlockingQueue<EmvCardData>? = null
    ): EmvTransactionResponse(null, scaOriginalPaymentId, pinData, pinKey, posEntryMode) {

        override fun toString(): String =
            "MagSwipeTransaction(pinData=$pinData, pinKey=$pinKey, " +
                    "magSwipeSummary=$magSwipeSummary, posEntryMode=$posEntryMode, " +
                    "scaOriginalPaymentId=$scaOriginalPaymentId, cardStatusQueue=$cardStatusQueue)"
    }

    /**
     * Being an object, every reference is the same instance, so it can be matched by identity.
     */
    object RestartTransactionWithNewCard : EmvTransactionResponse(null, null, null, null, PosEntryMode.UNSPECIFIED)

    /**
     * Has the same null payload as RestartTransactionWithNewCard, so only its type tells the two
     * apart.
     */
    object RestartTransactionWithInsertCard : EmvTransactionResponse(null, null, null, null, PosEntryMode.UNSPECIFIED)
}
