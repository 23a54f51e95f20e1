/*
 * Enumerates CVC requirement modes, each keyed by an id equal to its name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class CvcMandatoryType(override val id: String) : IdEnum<String> {
    NONE("NONE"),

    ALL_CARDS("ALL_CARDS"),

    ONLY_NEW_CARDS("ONLY_NEW_CARDS")
}
