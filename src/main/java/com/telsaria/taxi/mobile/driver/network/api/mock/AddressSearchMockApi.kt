/*
 * Implements AddressSearchApi without a network by serving canned responses read from app assets
 * through MockManager. Each served call passes two asset paths under a shared folder, a regular
 * answer and an empty answer, and MockManager picks what to return. The request arguments are
 * never read, so the content of a query has no effect on the data that comes back.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.AddressSearchApi
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressDetailsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchRequest
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.GetAddressDetailsRequest

class AddressSearchMockApi : AddressSearchApi {

    override suspend fun getAddressDetails(request: GetAddressDetailsRequest): RestResponse<AddressDetailsResponse> {
        // Randomly answers with the regular mock, the empty mock or an error response
        return MockManager.readMockResponseFromAsset<AddressDetailsResponse>(
            "$PATH/get_address_details",
            "$PATH/get_address_details_empty"
        )
    }

    /**
     * Same pattern as getAddressDetails, with the search success and search empty assets.
     */
    override suspend fun search(request: AddressSearchRequest): RestResponse<AddressSearchResponse> {
        return MockManager.readMockResponseFromAsset<AddressSearchResponse>(
            "$PATH/search_address_success",
            "$PATH/search_address_empty"
        )
    }

    override suspend fun lookup(request: AddressSearchRequest): RestResponse<AddressDetailsResponse> {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * Asset folder prefix; for example "$PATH/search_address_empty" becomes
         * "network/mock/address/search_address_empty".
         */
        private const val PATH = "network/mock/address"
    }
}
