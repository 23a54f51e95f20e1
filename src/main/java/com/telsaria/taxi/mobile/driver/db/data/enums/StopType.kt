/*
 * Marks a stop as pick-up or drop-off, with ids equal to names.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class StopType(override val id: String) : IdEnum<String> {
    PICK_UP("PICK_UP"),
    DROP_OFF("DROP_OFF")
}
