package com.telsaria.taxi.mobile.driver.db.data.enums

enum class SortDirection(override val id: String) : IdEnum<String> {
    ASC("ASC"),
    DESC("DESC");

    /**
     * Compares ids, so every value other than ASC counts as descending.
     */
    val isAscending get() = (id == ASC.id)
    val isDescending get() = !isAscending
}
