// Stand-in for the dispatch back end: the driver's balance, saved cards and card payments of a debt (PaymentsApi).
// Cards are checked as a gateway would (Luhn digit, expiry); a good card pays at once, no 3-D Secure redirect.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import com.google.gson.JsonObject
import java.util.Calendar
import java.util.UUID

internal fun paymentEndpoints(r: MutableMap<String, Handler>) {
    r.on("payment/getBalance") {
        val d = debtor
        obj("balance" to obj(
            "debt" to d.debt, "additionalMessage" to if (d.debt.signum() > 0) "Rent due: ${state.formatAmount(d.debt)}" else "",
            "status" to "CONFIRMED", "allowPayment" to (d.debt.signum() > 0), "paymentSuccessful" to false,
        ))
    }

    r.on("payment/loadCreditCards") { obj("creditCards" to debtor.cards) }

    r.on("payment/deleteCreditCard") {
        if (!debtor.cards.removeIf { it.str("id") == body.str("id") }) throw HttpError(404, "Card not found")
        ok()
    }

    r.on("payment/saveCreditCard") {
        val d = debtor
        val card = checkedCard(d, body.o("creditCard")) ?: return@on transaction("DECLINED", null)
        d.cards += card
        transaction("OK", card)
    }

    r.on("payment/makePayment") {
        val d = debtor
        val card = checkedCard(d, body.o("creditCard")) ?: return@on transaction("DECLINED", null)
        val amount = body.get("amount")?.asBigDecimal ?: d.debt
        if (amount.signum() <= 0 || amount > d.debt) throw HttpError(400, "Amount must be between 0 and ${state.formatAmount(d.debt)}")
        d.debt -= amount
        if (body.bool("saveCreditCard") && d.cards.none { it.str("id") == card.str("id") }) d.cards += card
        state.events += DispatchState.Event(d.id, "payment", obj("amount" to amount, "card" to card.str("number")))
        transaction("OK", card)
    }

    r.on("payment/completeTransaction") { debtor; transaction("NO_REDIRECT_OCCURRED", null) }

    r.on("payment/master-card/session") { throw HttpError(400, "Card gateway sessions are not offered; use a card form") }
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
        "id" to UUID.randomUUID(), "number" to "**** " + number.takeLast(4), "type" to if (number.startsWith("4")) "VISA" else "MASTERCARD",
        "expiryMonth" to card.str("expiryMonth"), "expiryYear" to card.str("expiryYear"), "holderName" to card.str("holderName"),
    )
}

