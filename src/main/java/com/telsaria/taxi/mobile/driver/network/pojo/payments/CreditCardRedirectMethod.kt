/*
 * Holds two fixed methods, and each exposes its own name as its IdEnum string id.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

enum class CreditCardRedirectMethod(override val id: String) : IdEnum<String> {
    GET("GET"),
    POST("POST")
}
