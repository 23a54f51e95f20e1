/*
 * Holds exactly one Booking, exposed as the property job, and nothing else.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.Booking

data class JobByIdResponse(
    val job: Booking
)
