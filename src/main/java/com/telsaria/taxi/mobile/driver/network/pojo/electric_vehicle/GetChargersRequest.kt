/*
 * Holds a single last update time, which may be null, for requesting chargers.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle

import java.util.Date

data class GetChargersRequest(
        val lastUpdateTime: Date?)
