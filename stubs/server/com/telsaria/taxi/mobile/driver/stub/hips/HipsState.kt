// Stand-in for the HIPS card-payment back end: its in-memory state (terminals, activation codes,
// payments, offline batches, the merchant's terminal parameter files) and the rules it answers by.
package com.telsaria.taxi.mobile.driver.stub.hips

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.zip.CRC32

class HipsState {

    /** A terminal known by its certificate; token is set once its activation is confirmed. */
    class Terminal(val certificate: String, val terminalId: String) {
        var token: String? = null
        var keysInjected = false
        var blocked = false
        /** The parameter file versions the terminal last reported. */
        var parameterVersions: Map<String, String> = emptyMap()
    }

    class Activation(val token: String, val code: String, val terminal: Terminal, val expiresAt: Long) {
        var confirmed = false
    }

    class Payment(
        val id: String,
        val idempotencyKey: String?,
        val terminal: Terminal,
        val transactionType: String,
        var amount: Int,
        val tipAmount: Int,
        val currency: String,
        val pan: String?,
        val posEntryMode: String,
        var status: String,
        val declineReason: String?,
        val reference: String,
        val test: Boolean,
        val chip: Boolean,
        val createdAt: Date = Date(),
    ) {
        val shortId: String get() = id.take(8).uppercase(Locale.ROOT)
        val authorizationCode: String = if (declineReason == null) id.filter(Char::isDigit).padEnd(6, '0').take(6) else ""
        var refunded = 0
        var reversalReason: String? = null
        /** Set for a refund: the payment it pays back. */
        var refundOf: Payment? = null
    }

    class OfflineBatch(val hash: String, val payment: Payment)

    val terminals = LinkedHashMap<String, Terminal>()
    val activations = LinkedHashMap<String, Activation>()
    val payments = LinkedHashMap<String, Payment>()
    val offlineBatches = LinkedHashMap<String, OfflineBatch>()

    /** The merchant's parameter files for its terminals; a terminal gets each one whose checksum it lacks. */
    val parameterFiles = LinkedHashMap<String, ByteArray>()

    /** Currencies the merchant account takes. */
    val currencies = mutableSetOf("GBP", "EUR", "SEK")

    /** The network drops the server's answers to payments; the payments are still taken. */
    @Volatile
    var paymentAnswersLost = false

    /** The issuer declines an amount above this (insufficient funds). */
    var cardLimitCents = 100_000

    /** The merchant enters an activation code on the activation site; false for an unknown or expired code. */
    fun confirmActivation(code: String): Boolean = synchronized(this) {
        val activation = activations.values.firstOrNull { it.code == code && it.expiresAt > System.currentTimeMillis() }
        activation?.confirmed = true
        activation != null
    }

    /** The codes handed out and not yet entered, newest last. */
    fun pendingActivationCodes(): List<String> = synchronized(this) {
        activations.values.filter { !it.confirmed && it.expiresAt > System.currentTimeMillis() }.map { it.code }
    }

    internal fun terminalOf(token: String?): Terminal? = token?.let { t -> terminals.values.firstOrNull { it.token == t } }

    internal fun newActivation(terminalCertificate: String): Activation {
        val terminal = terminals.getOrPut(terminalCertificate) {
            Terminal(terminalCertificate, "T" + (1_000_000 + terminals.size + 1))
        }
        var code: String
        do {
            code = (100_000 + (Math.random() * 900_000).toInt()).toString()
        } while (activations.values.any { it.code == code })
        val token = UUID.randomUUID().toString().replace("-", "")
        return Activation(token, code, terminal, System.currentTimeMillis() + ACTIVATION_VALID_MILLIS).also { activations[token] = it }
    }

    internal fun findPayment(id: String?, idempotencyKey: String?): Payment? =
        id?.let { payments[it] } ?: idempotencyKey?.let { key -> payments.values.firstOrNull { it.idempotencyKey == key } }

    companion object {
        const val ACTIVATION_VALID_MILLIS = 900_000L

        /** The checksum terminals report as a parameter file's version. */
        fun version(content: ByteArray): String = CRC32().apply { update(content) }.value.let(java.lang.Long::toHexString)

        fun iso(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }
}
