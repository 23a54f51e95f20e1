/*
 * Answers StateApi calls without a server: driverState and syncEta each load a canned RestResponse
 * through MockManager.getMockRestResponse, using a path built from PATH plus a per-call resource
 * name. The response type is fixed by each method's declared return type. Neither method reads its
 * request, so callers get the same payload whatever job, driver or ETA they send. The class keeps
 * no state of its own, so calls can come in any order.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi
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

class StateMockApi: StateApi {

    companion object {
        /**
         * Shared prefix for every mock resource this class reads; each method appends "/" and its
         * own resource name, so driverState resolves to network/mock/state/driver_state.
         */
        const val PATH = "network/mock/state"
    }

    override suspend fun getJobById(request: JobIdRequest): RestResponse<JobByIdResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun driverState(request: DriverStateRequest): RestResponse<DriverStateResponse> {
        // The type argument of getMockRestResponse is inferred from the declared return type,
        // RestResponse<DriverStateResponse>, so the file under this path must match that shape.
        // The request is never read, so every driver gets the same state.
        return MockManager.getMockRestResponse("$PATH/driver_state")
    }

    override suspend fun syncEta(request: SyncEtaRequest): RestResponse<SyncEtaResponse> {
        // The resource name here ends in _response, unlike driver_state, so renaming either file
        // means editing only its own method. The SyncEtaRequest is ignored, so the returned ETA
        // never changes with the booking sent.
        return MockManager.getMockRestResponse("$PATH/sync_eta_response")
    }

    override suspend fun getPassengerLocation(request: GetPassengerLocationRequest): RestResponse<GetPassengerLocationResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun taximeter(request: JobIdRequest): RestResponse<TaximeterResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun finishJob(request: FinishJobRequest): RestResponse<FinishJobResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun setMeterPrice(request: SetMeterPriceRequest): RestResponse<SetMeterPriceResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun debtorState(): RestResponse<DebtorStateResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun validatePhone(request: ValidatePhoneRequest): RestResponse<ValidatePhoneResponse> {
        TODO("Not yet implemented")
    }

}
