/*
 * Asks for the passenger's location on the job with this id.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import java.util.UUID

data class GetPassengerLocationRequest(val jobId: UUID)
