// Stand-in for the dispatch back end: the driver's balance, saved cards and card payments of a debt (PaymentsApi).
// Cards are checked as a gateway would (Luhn digit, expiry); a good card pays at once, unless its issuer (BIN)
// was enrolled in 3-D Secure: then the app is sent to the issuer's page and the payment waits for completeTransaction.
// With the CUSTOM card provider this server also plays the card gateway: the app opens a session here, the Mastercard
// Gateway SDK puts the card in it (the session update), and the payment or save names the session instead of the card.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.util.Calendar
import java.util.UUID

internal fun paymentEndpoints(r: MutableMap<String, Handler>) {
    r.on("payment/getBalance") {
        val d = debtor
        obj("balance" to obj(
            "debt" to d.debt, "additionalMessage" to if (d.debt.signum() > 0) "Rent due: ${state.formatAmount(d.debt)}" else "",
            "status" to if (d.debt.signum() > 0) "NEW" else "CONFIRMED", "allowPayment" to (d.debt.signum() > 0), "paymentSuccessful" to false,
        ))
    }

    r.on("payment/loadCreditCards") { obj("creditCards" to debtor.cards) }

    r.on("payment/deleteCreditCard") {
        if (!debtor.cards.removeIf { it.str("id") == body.str("id") }) throw HttpError(404, "Card not found")
        ok()
    }

    r.on("payment/saveCreditCard") {
        val d = debtor
        val sent = sentCard(d)
        val card = checkedCard(d, sent) ?: return@on transaction("DECLINED", null)
        val save = { d.cards += card; transaction("OK", card) }
        challenge(state, d, sent, save) ?: save()
    }

    r.on("payment/makePayment") {
        val d = debtor
        val sent = sentCard(d)
        val card = checkedCard(d, sent) ?: return@on transaction("DECLINED", null)
        val amount = body.get("amount")?.asBigDecimal ?: d.debt
        if (amount.signum() <= 0 || amount > d.debt) throw HttpError(400, "Amount must be between 0 and ${state.formatAmount(d.debt)}")
        val pay = { pay(state, d, card, amount, body.bool("saveCreditCard")) }
        challenge(state, d, sent, pay) ?: pay()
    }

    r.on("payment/completeTransaction") {
        val d = debtor
        val params = body.o("transactionParams")?.o("parameters") ?: JsonObject()
        val pending = threeDs(state).remove(params.str("MD"))?.takeIf { it.first == d.id }
            ?: return@on transaction("NO_REDIRECT_OCCURRED", null)
        if (params.str("PaRes") == "Y") pending.second() else transaction("DECLINED", null)
    }

    r.on("payment/master-card/session") {
        val d = debtor
        if (state.cardProvider != "CUSTOM") throw HttpError(400, "Card gateway sessions are not offered; use a card form")
        val id = "SESSION" + UUID.randomUUID().toString().replace("-", "")
        state.cardSessions[id] = DispatchState.CardSession(d.id)
        obj("session" to obj("id" to id, "gatewayUrl" to "$baseUrl/driver-ws/v2/gateway", "merchantId" to MERCHANT, "apiVersion" to GATEWAY_VERSION))
    }

    // The card gateway's session update (PUT .../merchant/<merchant>/session/<session id>) from the Gateway SDK.
    r.on("gateway/api/rest/version/$GATEWAY_VERSION/merchant/$MERCHANT/session/*") {
        val id = path.substringAfterLast('/')
        val session = state.cardSessions[id] ?: throw HttpError(404, "Session $id not found")
        val card = body.o("sourceOfFunds")?.o("provided")?.o("card") ?: throw HttpError(400, "No card in the session update")
        session.card = obj(
            "number" to card.str("number"), "expiryMonth" to card.o("expiry")?.str("month"), "expiryYear" to card.o("expiry")?.str("year"),
            "holderName" to card.str("nameOnCard"),
        )
        obj("merchant" to MERCHANT, "session" to obj("id" to id, "updateStatus" to "SUCCESS"), "version" to GATEWAY_VERSION)
    }
}

private const val MERCHANT = "FLEET01"
private const val GATEWAY_VERSION = "61"

/** The request's card: the one the app put in a gateway session of this driver when it names the session, else the card sent. */
private fun Call.sentCard(d: DispatchState.Driver): JsonObject? {
    val card = body.o("creditCard") ?: return null
    val session = card.str("sessionId") ?: return card
    return state.cardSessions[session]?.takeIf { it.driverId == d.id }?.card
}

/** Cards whose number starts with this issuer number (BIN) need 3-D Secure from now on. */
fun DispatchState.enrolIn3DSecure(bin: String) = synchronized(this) { enrolled.getOrPut(this) { mutableSetOf() } += bin }

private val enrolled = java.util.WeakHashMap<DispatchState, MutableSet<String>>()
private val pending3ds = java.util.WeakHashMap<DispatchState, MutableMap<String, Pair<UUID, () -> JsonObject>>>()
private fun threeDs(state: DispatchState) = pending3ds.getOrPut(state) { mutableMapOf() }

/** A redirect to the issuer's page when a new card's issuer is enrolled; the action runs when the driver passes it. */
private fun challenge(state: DispatchState, d: DispatchState.Driver, card: JsonObject?, action: () -> JsonObject): JsonObject? {
    val number = card?.takeIf { it.str("id") == null }?.str("number").orEmpty().filter { it.isDigit() }
    if (enrolled[state].orEmpty().none { number.isNotEmpty() && number.startsWith(it) }) return null
    val md = UUID.randomUUID().toString()
    threeDs(state)[md] = d.id to action
    val redirect = obj("url" to "https://issuer.example/3ds/challenge", "method" to "POST", "params" to obj("MD" to md, "PaReq" to number.takeLast(4)))
    return obj("transaction" to obj("status" to "REDIRECT_REQUIRED", "redirect" to redirect))
}

private fun pay(state: DispatchState, d: DispatchState.Driver, card: JsonObject, amount: BigDecimal, save: Boolean): JsonObject {
    d.debt -= amount
    if (save && d.cards.none { it.str("id") == card.str("id") }) d.cards += card
    state.events += DispatchState.Event(d.id, "payment", obj("amount" to amount, "card" to card.str("number")))
    return transaction("OK", card)
}

private fun transaction(status: String, card: JsonObject?) = obj("transaction" to obj("status" to status, "creditCard" to card))

/** A saved card by id, or a new card that passes the Luhn check and is not expired, stored masked. */
private fun checkedCard(d: DispatchState.Driver, card: JsonObject?): JsonObject? {
    card ?: return null
    card.str("id")?.let { id -> return d.cards.firstOrNull { it.str("id") == id } }
    val number = card.str("number").orEmpty().filter { it.isDigit() }
    val luhn = number.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { x -> if (x > 9) x - 9 else x } else it } }.sum() % 10 == 0
    val month = card.str("expiryMonth")?.toIntOrNull() ?: 0
    val year = 2000 + (card.str("expiryYear")?.toIntOrNull() ?: 0) % 100
    val now = Calendar.getInstance()
    val valid = number.length in 12..19 && luhn && month in 1..12 &&
        (year > now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && month >= now.get(Calendar.MONTH) + 1)
    if (!valid) return null
    return obj(
        "id" to UUID.randomUUID(), "number" to "**** " + number.takeLast(4), "type" to (card.str("type") ?: if (number.startsWith("4")) "Visa" else "Mastercard"),
        "expiryMonth" to card.str("expiryMonth"), "expiryYear" to card.str("expiryYear"), "holderName" to card.str("holderName"),
    )
}

