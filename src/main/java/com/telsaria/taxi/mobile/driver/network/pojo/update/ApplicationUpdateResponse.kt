/*
 * Holds update type, link and message; all three are nullable and need null checks.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.update

import com.telsaria.taxi.mobile.driver.db.data.enums.UpdateType

data class ApplicationUpdateResponse(
    val updateType: UpdateType?,
    val applicationLink: String?,
    val message: String?
)
