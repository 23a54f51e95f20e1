/*
 * Navigation providers keyed by string ids for IdEnum lookup.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class NavigationType(override val id: String): IdEnum<String> {
    GOOGLE_MAPS("GOOGLE_MAPS"),
    WAZE("WAZE")
}
