/*
 * String-id enum of position sources, resolvable through IdEnum.getById.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class LocationSource(override val id: String) : IdEnum<String> {

    UNKNOWN("UNKNOWN"),
    GPS("GPS"),
    MOBILE("MOBILE"),
    FUSED("FUSED");
}
