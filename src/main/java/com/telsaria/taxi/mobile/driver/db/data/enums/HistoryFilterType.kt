/*
 * Enumerates history filter choices, each keyed by an id equal to its name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class HistoryFilterType(override val id: String) : IdEnum<String> {
    ALL("ALL"),
    DONE("DONE"),
    COA("COA")
}
