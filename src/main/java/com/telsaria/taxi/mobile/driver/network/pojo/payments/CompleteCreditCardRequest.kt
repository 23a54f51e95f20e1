/*
 * Nests a string-to-string map two levels deep, first under transactionParams and then under
 * parameters.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

data class CompleteCreditCardRequest(val transactionParams: Params) {

    data class Params(val parameters: Map<String, String>)
}
