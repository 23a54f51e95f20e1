/*
 * Groups a URL, string parameters, a method and HTML, all of them nullable.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

import java.io.Serializable

/**
 * Implements Serializable, and the HashMap field type is serializable too.
 */
data class CreditCardRedirect(
    val url: String?,
    val params: HashMap<String, String>?,
    val method: CreditCardRedirectMethod?,
    val html: String?
) : Serializable
