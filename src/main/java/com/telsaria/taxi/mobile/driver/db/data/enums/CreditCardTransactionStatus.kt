/*
 * Enumerates outcomes of a card transaction, each keyed by an id equal to its name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class CreditCardTransactionStatus(override val id: String) : IdEnum<String> {
    OK("OK"),
    REDIRECT_REQUIRED("REDIRECT_REQUIRED"),
    DECLINED("DECLINED"),
    FAILED("FAILED"),
    NO_REDIRECT_OCCURRED("NO_REDIRECT_OCCURRED")
}
