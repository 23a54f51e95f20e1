/*
 * Marks a trip as single or double, each with an id equal to its name.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.enums

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

enum class TripType(override val id: String) : IdEnum<String> {
    SINGLE("SINGLE"),
    DOUBLE("DOUBLE")
}
