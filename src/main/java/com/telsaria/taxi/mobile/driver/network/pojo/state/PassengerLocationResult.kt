/*
 * Wraps an already known PassengerLocation in a suspend lambda that just returns it.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.PassengerLocation

internal fun passengerLocationResult(passengerLocation: PassengerLocation) = suspend {
    passengerLocation
}
