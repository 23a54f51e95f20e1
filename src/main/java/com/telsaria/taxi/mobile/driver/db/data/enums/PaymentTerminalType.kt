/*
 * Payment terminal kinds keyed by string ids for IdEnum lookup.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class PaymentTerminalType(override val id: String): IdEnum<String> {

    NONE("NONE"),
    COMMON("COMMON"),
    SUMUP("SUMUP"),
    SQUARE("SQUARE")
}
