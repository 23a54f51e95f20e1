/*
 * Pairs an affiliate key with a token; expiredDate stays null unless given.
 */
package com.telsaria.taxi.mobile.driver.db.data

import java.util.Date

data class SumupToken(
    val affiliateKey: String,
    val token: String,
    val expiredDate: Date? = null
)
