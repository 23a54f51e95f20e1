/*
 * Lists kinds of address, each keyed by a string id identical to its name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class AddressType(override val id: String) : IdEnum<String> {
    ADDRESS("ADDRESS"),
    AIRPORT("AIRPORT"),
    TRAIN("TRAIN"),
    SHIP("SHIP"),
    W3W("W3W");

    val isAirport: Boolean
        get() = id == AIRPORT.id

    val isRegularAddress: Boolean
        get() = id == ADDRESS.id
}
