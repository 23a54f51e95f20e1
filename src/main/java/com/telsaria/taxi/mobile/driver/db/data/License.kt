/*
 * Serializable licence record: type is required, while number and expirationDate may be null.
 */
package com.telsaria.taxi.mobile.driver.db.data

import java.io.Serializable
import java.util.Date

data class License(
    val type: String,
    val number: String?,
    val expirationDate: Date?
) : Serializable
