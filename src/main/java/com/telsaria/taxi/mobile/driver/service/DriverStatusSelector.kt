/*
 * A private function object mapping a driver to its status, usable as any (Driver) -> DriverStatus
 * lambda.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus

private object DriverStatusSelector : (Driver) -> DriverStatus {
    override operator fun invoke(driver: Driver) = driver.status
}
