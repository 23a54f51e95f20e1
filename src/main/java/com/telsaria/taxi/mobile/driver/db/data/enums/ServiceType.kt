/*
 * Distinguishes passenger from delivery service, where isPassenger is just the negation of the
 * ordinal-based isDelivery check.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class ServiceType(override val id: String) : IdEnum<String> {
    PASSENGER("PASSENGER"),
    DELIVERY("DELIVERY");

    val isDelivery get() = ordinal == DELIVERY.ordinal
    val isPassenger get() = !isDelivery
}
