/*
 * Wraps the line-job REST calls, loading services for a location and creating a job, each sent
 * through RestManager.execute on api.LINE_JOB and mapped to a ScreenState by parseResponse.
 * Subclasses can override onLineJobCreated, which runs only after a create reply reports success.
 */
package com.telsaria.taxi.mobile.driver.repository

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.DriverLocation
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.CreateLineJobRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.LoadLineJobAvailableServicesRequest
import java.util.UUID

open class LineJobRepository : BaseRepository() {

    /**
     * Gets all line job services for current point
     *
     * @return Available services
     * @param location current location
     */
    suspend fun loadAvailableServices(
        location: Location
    ): ScreenState = RestManager.execute(api.LINE_JOB) {
        // asDriverLocation is only in scope inside with(DriverLocation).
        loadAvailableServices(LoadLineJobAvailableServicesRequest(with(DriverLocation) { location.asDriverLocation() }))
    }.parseResponse {
        // Only the services list from the reply data reaches the screen.
        return@parseResponse ScreenState.Success(it.data.services)
    }

    /**
     * Sends Line Job create request
     *
     * @return Request result
     * @param serviceId  Line job service id
     * @param location      current location
     */
    suspend fun sendCreateRequest(
        serviceId: UUID,
        location: Location
    ): ScreenState = RestManager.execute(api.LINE_JOB) {
        // Only latitude and longitude are sent, so fields like accuracy are dropped.
        createJobRequest(
            CreateLineJobRequest(serviceId, LatLng(location.latitude, location.longitude))
        )
    }.parseResponse { result ->
            return@parseResponse if (!result.data.success) {
                // A reply with success false becomes an Error, and onLineJobCreated is skipped.
                ScreenState.Error(
                    msg = getString(R.string.hamburgerMenuFragment_lineJobRequest_loadAvailableServicesFailed)
                )
            } else {
                // Awaited before returning, so a slow override delays the caller.
                onLineJobCreated()
                result
            }

    }

    /**
     * Empty by default.
     */
    open suspend fun onLineJobCreated() { }

}
