/*
 * Holds a currency code together with the text used to format amounts.
 */
package com.telsaria.taxi.mobile.driver.db.data.settings

data class Currency(val code: String, val formatText: String)
