/*
 * Lists three point types for prebook heat zones, each id matching its name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class PrebooksHeatZonePointType(override val id: String) : IdEnum<String> {
    PREBOOK("PREBOOK"),
    BID("BID"),
    DRIVER("DRIVER")
}
