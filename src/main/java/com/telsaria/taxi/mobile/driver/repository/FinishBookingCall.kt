/*
 * Sends a finish-job request for one booking to the state API and asks the repository to build the
 * request body.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobResponse

class FinishBookingCall(
    private val repository: BookingRepository,
    private val booking: Booking,
    private val nextDriverExecutionStatus: DriverExecutionStatus
) {
    /**
     * Only the status of the next driver execution status goes into the request, and the API
     * response is returned as is.
     */
    suspend operator fun invoke(api: StateApi): RestResponse<FinishJobResponse> =
        api.finishJob(repository.createFinishJobRequest(booking, nextDriverExecutionStatus.status))
}
