/*
 * Hardware or virtual taximeter mode, each id spelled as its constant name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class TaximeterMode(override val id: String) : IdEnum<String> {
    HARDWARE("HARDWARE"),
    VIRTUAL("VIRTUAL")
}
