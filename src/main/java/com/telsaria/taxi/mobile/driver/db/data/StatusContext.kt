/*
 * Bundles an entity with status, nullable driver settings and a delivery flag that defaults to
 * false.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings

class StatusContext(
    val entityWithStatus: EntityWithStatus,
    val driverSettings: DriverSettings?,
    val isDelivery: Boolean = false
)
