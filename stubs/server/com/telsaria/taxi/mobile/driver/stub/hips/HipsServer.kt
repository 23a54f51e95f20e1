// Stand-in for the HIPS card-payment back end the SDK talks to through HipsApi (<base>/v2/...): a
// small HTTP server on loopback that keeps its state in memory (HipsState) and answers each endpoint
// from the request and that state. Terminals authenticate with Basic <terminal token>:": ".
// Errors go as {"code":..,"error":{"type":..,"message":..}}, the body the SDK reads.
package com.telsaria.taxi.mobile.driver.stub.hips

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.telsaria.taxi.mobile.driver.stub.hips.HipsState.Payment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HipsServer(val state: HipsState = HipsState()) {
    private class HttpError(val code: Int, val type: String, message: String) : Exception(message)
    private class Raw(val bytes: ByteArray)
    private class AnswerLost : Exception()
    private class Request(val method: String, val path: List<String>, val body: JsonObject, val headers: Map<String, String?>)

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The base URL the SDK takes (its hips_base_url preference). */
    val baseUrl: String get() = server!!.address.let { "http://${it.address.hostAddress}:${it.port}$PREFIX" }

    fun start(): HipsServer {
        executor = Executors.newCachedThreadPool()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext(PREFIX, ::handle)
            setExecutor(executor)
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private fun handle(exchange: HttpExchange) = exchange.use { ex ->
        var code = 200
        val reply: Any = try {
            val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = raw.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            val path = ex.requestURI.path.removePrefix(PREFIX).trim('/').split('/')
            val headers = listOf("Authorization", "Idempotency-Key").associateWith { ex.requestHeaders.getFirst(it) }
            synchronized(state) { route(Request(ex.requestMethod, path, body, headers)) }
        } catch (e: AnswerLost) {
            return@use
        } catch (e: HttpError) {
            code = e.code
            obj("code" to e.code, "error" to obj("type" to e.type, "message" to e.message))
        } catch (e: Exception) {
            code = 400
            obj("code" to 400, "error" to obj("type" to "invalid_request", "message" to e.toString()))
        }
        val bytes = if (reply is Raw) reply.bytes else reply.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", if (reply is Raw) "application/octet-stream" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private fun route(r: Request): Any = when (r.method + " " + r.path.joinToString("/") { if (it.length >= 32) "{id}" else it }) {
        "POST tms/activation" -> activate(r)
        "GET tms/activation/check" -> checkActivation(r)
        "POST tms/inject" -> injectKeys(r)
        "POST tms/parameters" -> parameters(r)
        "POST payments/emv" -> pay(r)
        "PATCH payments/emv" -> updatePayment(r)
        "POST payments/emv/reversal" -> reverse(r)
        "POST payments/emv/advice" -> advice(r)
        "PATCH payments/{id}/emv/capture" -> capture(r)
        "PATCH payments/{id}/emv/refund" -> refund(r)
        else -> if (r.method == "GET" && r.path.size == 3 && r.path[0] == "tms" && r.path[1] == "files") {
            Raw(state.parameterFiles[r.path[2]] ?: throw HttpError(404, "invalid_request", "No file ${r.path[2]}"))
        } else throw HttpError(404, "invalid_request", "No endpoint ${r.method} ${r.path.joinToString("/")}")
    }

    private fun basicUser(r: Request): String? = r.headers["Authorization"]?.removePrefix("Basic ")
        ?.let { runCatching { String(Base64.getDecoder().decode(it.trim())) }.getOrNull() }?.substringBefore(':')

    private fun terminal(r: Request): HipsState.Terminal {
        val terminal = state.terminalOf(basicUser(r)) ?: throw HttpError(401, "authentication_error", "Terminal not activated")
        if (terminal.blocked) throw HttpError(403, "not_permitted_to_terminal", "Terminal is blocked")
        return terminal
    }

    private fun activate(r: Request): Any {
        val certificate = r.body.str("terminal_crt")
        if (certificate.isNullOrBlank() || r.body.str("prod_sign_crt").isNullOrBlank()) {
            throw HttpError(400, "invalid_request", "Both terminal certificates are required")
        }
        val activation = state.newActivation(certificate)
        return obj("activation_token" to activation.token, "activation_code" to activation.code)
    }

    private fun checkActivation(r: Request): Any {
        val activation = state.activations[basicUser(r)] ?: throw HttpError(401, "authentication_error", "Unknown activation")
        if (activation.expiresAt < System.currentTimeMillis()) throw HttpError(401, "authentication_error", "Activation code expired")
        if (!activation.confirmed) throw HttpError(401, "authentication_error", "Activation code ${activation.code} not entered yet")
        activation.terminal.token = activation.token
        return JsonObject()
    }

    private fun injectKeys(r: Request): Any {
        val terminal = terminal(r)
        val tempKeyload = r.body.str("temp_keyload")
        if (r.body.str("terminal") != terminal.certificate || tempKeyload.isNullOrBlank()) {
            throw HttpError(400, "rki_error", "The key-loading certificates do not belong to this terminal")
        }
        terminal.keysInjected = true
        val ksn = r.body.str("prov_files").orEmpty()
        return obj("updates" to listOf("PIN", "SRED").map { kind ->
            obj(
                "id" to "$kind-$ksn", "name" to "dukpt-${kind.lowercase(Locale.ROOT)}.key",
                "file_type" to "dukpt_${kind.lowercase(Locale.ROOT)}_keys", "version" to ksn,
                "content_base64" to Base64.getEncoder().encodeToString(sha256(kind + tempKeyload + ksn)),
            )
        })
    }

    private fun parameters(r: Request): Any {
        val terminal = terminal(r)
        val installed = r.body.o("versions")?.a("parameters")?.map { it.asJsonObject }
            ?.associate { it.str("name").orEmpty() to it.str("version").orEmpty() }.orEmpty()
        terminal.parameterVersions = installed
        val updates = state.parameterFiles.filter { (name, content) -> installed[name] != HipsState.version(content) }
            .map { (name, content) ->
                obj("id" to name + "@" + HipsState.version(content), "name" to name, "file_type" to "config",
                    "version" to HipsState.version(content), "resource_uri" to baseUrl + "tms/files/" + name)
            }
        val now = Date()
        return obj(
            "terminal_id" to terminal.terminalId, "terminal_id_emv_compatible" to terminal.terminalId.takeLast(8),
            "terminal_type" to "m010", "blocked" to terminal.blocked, "enforce_updates" to false, "updates" to updates,
            "merchant" to obj("id" to "M1", "name" to "Stand-in Cabs Ltd", "company_number" to "01234567",
                "tax_vat_number" to "GB123456789", "address_line_1" to "1 High Street", "city" to "London",
                "country" to "GB", "phone" to "+440000000000"),
            "terminal_settings" to obj(
                "dcc" to false, "default_tip" to false, "offline_pin" to false, "default_tip_flow" to 0,
                "default_currency" to state.currencies.first(), "allow_offline" to true, "max_tip_multiplier" to 1.0,
                "offline_floor_limit" to 5000, "allow_cashback" to false,
                "parameter_update_at" to HipsState.iso(Date(now.time + 86_400_000)), "time_now" to HipsState.iso(now),
                "locale" to LOCALE,
            ),
        )
    }

    private fun pay(r: Request): Any {
        val terminal = terminal(r)
        val key = r.headers["Idempotency-Key"]
        state.findPayment(null, key)?.let {
            if (state.paymentAnswersLost) throw AnswerLost()
            return paymentJson(it)
        }
        val b = r.body
        val amount = b.num("gross_amount")
        val currency = b.str("currency").orEmpty()
        if (amount <= 0) throw HttpError(400, "invalid_amount", "The amount must be above zero")
        if (currency !in state.currencies) throw HttpError(400, "currency_not_supported", "$currency is not taken")
        b.str("sca_original_payment_id")?.let { state.payments[it] }?.status = "void"
        val tlv = tlvItems(b.str("tlv"))
        val pan = tlv["DFAE22"]?.substringBefore('D')?.replace('F', '*')
            ?: b.str("track2")?.let { t -> runCatching { String(hexBytes(t)) }.getOrNull() }?.takeIf { it.startsWith(";") }
                ?.drop(1)?.substringBefore('=')
        val declined = amount > state.cardLimitCents
        val preAuth = b.str("transaction_type") == "pre_authorization"
        val payment = Payment(
            UUID.randomUUID().toString(), key, terminal, b.str("transaction_type") ?: "purchase", amount, b.num("tip_amount"),
            currency, pan, b.str("pos_entry_mode") ?: "unspecified",
            if (declined) "failed" else if (preAuth) "authorized" else "successful",
            if (declined) "insufficient_funds" else null, b.str("reference").orEmpty(), b.bool("test"), tlv.isNotEmpty(),
        )
        state.payments[payment.id] = payment
        if (state.paymentAnswersLost) throw AnswerLost()
        return paymentJson(payment, tlv)
    }

    private fun updatePayment(r: Request): Any {
        terminal(r)
        val payment = state.findPayment(r.body.str("sca_original_payment_id"), null)
            ?: state.payments.values.lastOrNull { it.reference == r.body.str("reference") }
            ?: throw HttpError(404, "no_referencing_transaction", "No such payment")
        if (payment.status in setOf("authorized", "pending")) payment.amount = r.body.num("gross_amount").takeIf { it > 0 } ?: payment.amount
        return paymentJson(payment)
    }

    private fun reverse(r: Request): Any {
        terminal(r)
        val payment = state.findPayment(r.body.str("payment_id"), r.body.str("original_idempotency_key"))
            ?: throw HttpError(404, "no_referencing_transaction", "No payment to reverse")
        if (payment.status != "void") {
            payment.status = "void"
            payment.reversalReason = r.body.str("reason")
        }
        return paymentJson(payment)
    }

    private fun advice(r: Request): Any {
        val terminal = terminal(r)
        val accepted = JsonArray()
        val rejected = JsonArray()
        r.body.a("batch").map { it.asJsonObject }.forEach { b ->
            val hash = b.str("hash").orEmpty()
            val valid = hash.isNotEmpty() && b.num("gross_amount") > 0 && b.str("currency") in state.currencies
            if (valid && hash !in state.offlineBatches) {
                val payment = Payment(
                    UUID.randomUUID().toString(), hash, terminal, b.str("transaction_type") ?: "purchase",
                    b.num("gross_amount"), b.num("tip_amount"), b.str("currency")!!, null, b.str("pos_entry_mode") ?: "unspecified",
                    "successful", null, b.str("reference").orEmpty(), b.bool("test"), true,
                )
                state.payments[payment.id] = payment
                state.offlineBatches[hash] = HipsState.OfflineBatch(hash, payment)
            }
            (if (valid) accepted else rejected).add(obj("hash" to hash))
        }
        return obj("accepted" to accepted, "rejected" to rejected, "accepted_count" to accepted.size(), "rejected_count" to rejected.size())
    }

    private fun capture(r: Request): Any {
        terminal(r)
        val payment = state.payments[r.path[1]] ?: throw HttpError(404, "no_referencing_transaction", "No payment ${r.path[1]}")
        if (payment.status != "authorized") throw HttpError(409, "invalid_transaction", "Payment ${payment.shortId} is ${payment.status}, not authorized")
        val amount = r.body.num("amount").takeIf { it > 0 } ?: payment.amount
        if (amount > payment.amount) throw HttpError(400, "invalid_amount", "Cannot capture more than was authorized")
        payment.amount = amount
        payment.status = "successful"
        return paymentJson(payment)
    }

    private fun refund(r: Request): Any {
        val terminal = terminal(r)
        val payment = state.payments[r.path[1]] ?: throw HttpError(404, "no_referencing_transaction", "No payment ${r.path[1]}")
        if (payment.status != "successful" || payment.refundOf != null) {
            throw HttpError(409, "invalid_transaction", "Payment ${payment.shortId} is ${payment.status}")
        }
        val left = payment.amount - payment.refunded
        val amount = r.body.num("amount").takeIf { it > 0 } ?: left
        if (amount > left) throw HttpError(400, "partial_refund_error", "Only $left can be refunded")
        payment.refunded += amount
        val refund = Payment(UUID.randomUUID().toString(), r.headers["Idempotency-Key"], terminal, "refund", amount, 0,
            payment.currency, payment.pan, payment.posEntryMode, "successful", null, payment.reference, payment.test, payment.chip)
        refund.refundOf = payment
        state.payments[refund.id] = refund
        return paymentJson(refund)
    }

    private fun paymentJson(p: Payment, requestTlv: Map<String, String> = emptyMap()): JsonObject {
        val approved = p.declineReason == null
        val amountText = String.format(Locale.ROOT, "%.2f %s", p.amount / 100.0, p.currency)
        val label = requestTlv["50"]?.let { String(hexBytes(it)) } ?: "VISA"
        val method = when {
            p.posEntryMode.startsWith("proximity") -> "contactless"
            p.posEntryMode.contains("magnetic") -> "swipe"
            else -> "chip"
        }
        val card = p.pan?.let { pan ->
            obj("id" to "card_" + pan.takeLast(4), "object" to "card", "token" to hex(sha256(pan)).take(24), "expire" to "",
                "scheme" to "visa", "is_eu" to true, "is_business" to false, "is_credit" to true, "is_debit" to false,
                "is_prepaid" to false, "bank" to "", "country_code" to "GB", "fingerprint" to hex(sha256("fp$pan")).take(16),
                "last4" to pan.takeLast(4), "pan" to pan)
        }
        return obj(
            "id" to p.id, "short_id" to p.shortId, "object" to if (p.refundOf != null) "refund" else "payment",
            "source" to "card", "status" to p.status, "card" to card, "amount" to p.amount, "tip_amount" to p.tipAmount,
            "amount_formatted" to amountText, "amount_currency" to p.currency, "settlement_amount" to p.amount,
            "settlement_currency" to p.currency, "authorization_code" to p.authorizationCode,
            "aid" to (requestTlv["9F06"] ?: "-"), "tvr" to (requestTlv["95"] ?: "-"), "tsi" to (requestTlv["9B"] ?: "-"),
            "decline_reason" to p.declineReason, "receipt_string" to "${p.transactionType.uppercase(Locale.ROOT)} $amountText ${p.shortId}",
            "cardholder_name" to requestTlv["5F20"]?.let { String(hexBytes(it)) }, "emv_application_name" to label,
            "emv_cryptogram" to (requestTlv["9F26"] ?: ""), "status_code" to if (approved) "00" else "51",
            "source_scheme" to "visa", "source_method" to method, "cardholder_verification_method" to if (p.chip) "pin" else "signature",
            "created_at" to HipsState.iso(p.createdAt),
            // The issuer's answer for the card to finish a chip transaction with (tag 8A: "00" or "51").
            "tlv" to if (requestTlv.isNotEmpty()) (if (approved) "8A023030" else "8A023531") else null,
            "receipt_data" to obj("receipt" to listOf(
                obj("type" to "text", "align" to "center", "size" to 1, "data" to "PAYMENT RECEIPT"),
                obj("type" to "text", "align" to "center", "size" to 1, "data" to amountText),
                obj("type" to "text", "align" to "center", "size" to 1, "data" to if (approved) "APPROVED" else "DECLINED"),
            )),
            "test" to p.test,
        )
    }

    private companion object {
        const val PREFIX = "/v2/"

        val LOCALE = mapOf(
            "hips_core_decline_error_api_connection_error" to "Could not reach the payment server.",
            "hips_core_decline_error_cancelled_by_user" to "Cancelled.",
            "hips_core_decline_error_capture_not_allowed" to "Capture is not allowed.",
            "hips_core_decline_error_declined" to "Declined by the card issuer.",
            "hips_core_decline_error_offline_promo" to "Offline payments are allowed.",
            "hips_core_decline_error_pre_auth_offline_not_allowed" to "Pre-authorisation needs a connection.",
            "hips_core_decline_error_restricted_offline" to "Not allowed offline.",
            "hips_core_decline_error_technical_error" to "Technical error.",
            "hips_core_decline_error_terminal_connection_error" to "Could not reach the terminal.",
            "hips_core_decline_error_timeout" to "Timed out.",
            "hips_core_decline_error_tip_parse_error" to "Invalid tip.",
            "hips_core_decline_error_unexpected_error" to "Unexpected error.",
            "hips_core_total_tip" to "Total incl. tip",
            "hips_core_transaction_approved" to "Approved",
            "hips_core_transaction_authorizing" to "Authorising...",
            "hips_core_transaction_declined" to "Declined",
            "hips_core_transaction_insert_card" to "Insert card",
            "hips_core_transaction_insert_or_swipe" to "Insert or swipe card",
            "hips_core_transaction_processing" to "Processing...",
            "hips_core_transaction_swipe_card" to "Swipe card",
        )

        fun sha256(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())

        fun hex(bytes: ByteArray, from: Int = 0, to: Int = bytes.size): String =
            (from until to).joinToString("") { String.format("%02X", bytes[it]) }

        fun hexBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        /** The primitive items of a BER-TLV hex string by tag, the one-byte constructed templates opened. */
        fun tlvItems(hex: String?): Map<String, String> {
            val out = HashMap<String, String>()
            val b = hex?.let { runCatching { hexBytes(it) }.getOrNull() } ?: return out
            fun walk(from: Int, to: Int) {
                var i = from
                while (i < to) {
                    val start = i
                    val multiByte = b[i].toInt() and 0x1F == 0x1F
                    if (multiByte) {
                        i++
                        while (b[i].toInt() and 0x80 != 0) i++
                    }
                    i++
                    val tag = hex(b, start, i)
                    var len = b[i++].toInt() and 0xFF
                    if (len > 0x80) {
                        val n = len - 0x80
                        len = 0
                        repeat(n) { len = (len shl 8) or (b[i++].toInt() and 0xFF) }
                    }
                    if (!multiByte && b[start].toInt() and 0x20 != 0) walk(i, i + len) else out[tag] = hex(b, i, i + len)
                    i += len
                }
            }
            runCatching { walk(0, b.size) }
            return out
        }

        fun json(v: Any?): JsonElement = when (v) {
            null -> JsonNull.INSTANCE
            is JsonElement -> v
            is String -> JsonPrimitive(v)
            is Number -> JsonPrimitive(v)
            is Boolean -> JsonPrimitive(v)
            is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> if (x != null) o.add(k.toString(), json(x)) } }
            is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(json(it)) } }
            else -> JsonPrimitive(v.toString())
        }

        fun obj(vararg fields: Pair<String, Any?>): JsonObject = json(mapOf(*fields)) as JsonObject

        fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
        fun JsonObject.num(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
        fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
        fun JsonObject.o(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
        fun JsonObject.a(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
    }
}
