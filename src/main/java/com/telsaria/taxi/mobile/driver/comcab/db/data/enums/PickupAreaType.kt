/*
 * Names nine pickup areas, the compass points plus a centre, each with a string id.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.enums

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

enum class PickupAreaType(override val id: String) : IdEnum<String> {
    NW("NW"),
    N("N"),
    NE("NE"),
    W("W"),
    /**
     * This is the only constant whose id differs from its name.
     */
    CENTRAL("C"),
    E("E"),
    SW("SW"),
    S("S"),
    SE("SE"),
}
