/*
 * Enumerates driver balance states, each keyed by an id equal to its name.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class DriverBalanceStatus(override val id: String) : IdEnum<String> {
    UNKNOWN("UNKNOWN"),
    NEW("NEW"),
    CONFIRMED("CONFIRMED"),
    SCHEDULED_FOR_CALCULATION("SCHEDULED_FOR_CALCULATION"),
    SCHEDULED_FOR_CONFIRMATION("SCHEDULED_FOR_CONFIRMATION"),
    PREDICTED("PREDICTED")
}
