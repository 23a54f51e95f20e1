/*
 * Separates main from additional payment types, each id matching its constant name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class PaymentTypeKind(override val id: String) : IdEnum<String> {
    MAIN("MAIN"),
    ADDITIONAL("ADDITIONAL")
}
