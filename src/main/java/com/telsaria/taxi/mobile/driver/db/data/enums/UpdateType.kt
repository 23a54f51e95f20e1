/*
 * Distinguishes a required from an available update, with ids mirroring the constant names.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class UpdateType(override val id: String) : IdEnum<String> {
    UPDATE_REQUIRED("UPDATE_REQUIRED"),
    UPDATE_AVAILABLE("UPDATE_AVAILABLE")
}
