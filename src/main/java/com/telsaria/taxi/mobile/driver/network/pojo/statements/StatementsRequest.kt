/*
 * Request body asking for the statements of one year.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.statements

data class StatementsRequest(val year: Int)
