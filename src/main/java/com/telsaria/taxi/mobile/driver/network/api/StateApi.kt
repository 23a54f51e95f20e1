/*
 * Declares the driver and job state endpoints under state: driver and debtor sync, taximeter and
 * job loading, passenger location, phone validation, finishing a job, ETA checks and meter price
 * setting. Each is a suspend POST returning a typed RestResponse, and debtorState is the only one
 * sent without a body. taximeter and getJobById both take a JobIdRequest but call different paths
 * and return different payloads.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.SyncEtaRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.SyncEtaResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.DebtorStateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.DriverStateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.DriverStateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.GetPassengerLocationRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.GetPassengerLocationResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.JobByIdResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.SetMeterPriceRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.SetMeterPriceResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.TaximeterResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.ValidatePhoneRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.ValidatePhoneResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface StateApi {

    @POST("state/driver/sync")
    suspend fun driverState(@Body request: DriverStateRequest): RestResponse<DriverStateResponse>

    /**
     * Takes no body, unlike driverState, so the call carries no client state.
     */
    @POST("state/debtor/sync")
    suspend fun debtorState(): RestResponse<DebtorStateResponse>

    @POST("state/taximeter")
    suspend fun taximeter(@Body request: JobIdRequest): RestResponse<TaximeterResponse>

    @POST("state/passengerLocation")
    suspend fun getPassengerLocation(@Body request: GetPassengerLocationRequest): RestResponse<GetPassengerLocationResponse>

    @POST("state/job/load")
    suspend fun getJobById(@Body request: JobIdRequest): RestResponse<JobByIdResponse>

    @POST("state/validatePhone")
    suspend fun validatePhone(@Body request: ValidatePhoneRequest): RestResponse<ValidatePhoneResponse>

    @POST("state/job/finish")
    suspend fun finishJob(@Body request: FinishJobRequest): RestResponse<FinishJobResponse>

    /**
     * Uses SyncEtaRequest and SyncEtaResponse from the booking pojo package, not the state package
     * that the other calls here use.
     */
    @POST("state/job/checkEta")
    suspend fun syncEta(@Body request: SyncEtaRequest): RestResponse<SyncEtaResponse>

    /**
     * Sends a SetMeterPriceRequest and returns its own SetMeterPriceResponse to the caller.
     */
    @POST("state/meterPrice")
    suspend fun setMeterPrice(@Body request: SetMeterPriceRequest): RestResponse<SetMeterPriceResponse>
}
