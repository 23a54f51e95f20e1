/*
 * Wraps address lookups for a booking and turns each server reply into a ScreenState for the
 * screen that asked. Each public suspend method builds a request and runs it through
 * RestManager.execute against api.ADDRESS_SEARCH. It then passes the result to parseResponse with
 * one of two private mappers: one for a reply holding a single address, one for a reply holding a
 * list. Both mappers turn a missing or empty payload into ScreenState.Empty instead of a Success.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressDetailsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchRequest
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.GetAddressDetailsRequest
import java.util.UUID

class AddressSearchRepository : BaseRepository() {

    /**
     * A reply with a null address becomes Empty, so callers never get a Success that wraps null.
     */
    private fun ScreenState.Success<AddressDetailsResponse>.getAddressDetailsScreenStateResult(): ScreenState {
        return if (data.address == null) ScreenState.Empty
        else ScreenState.Success(data.address)
    }

    /**
     * A list of size 0 gives Empty; a list of size 3 gives Success carrying all three addresses.
     */
    private fun ScreenState.Success<AddressSearchResponse>.getAddressesSearchScreenStateResult(): ScreenState {
        return if (data.addresses.isEmpty()) ScreenState.Empty
        else ScreenState.Success(data.addresses)
    }

    /**
     * Sends the stored address's caption, type, encoded form and notes so the server can resolve
     * full details within this booking.
     */
    suspend fun getAddressDetails(bookingId: UUID, address: Address): ScreenState {
        val response = RestManager.execute(api.ADDRESS_SEARCH) {
            getAddressDetails(GetAddressDetailsRequest(bookingId, address.getCaption(), address.type, address.encoded,
                address.notes))
        }
        return parseResponse(response) { it.getAddressDetailsScreenStateResult() }
    }

    /**
     * Calls the lookup endpoint rather than search and fixes the stop type to DROP_OFF whatever
     * the caller wants; the reply is read as a single address.
     */
    suspend fun searchAddressWithDetails(bookingId: UUID, location: LatLng, intermediate: Boolean): ScreenState {
        val response = RestManager.execute(api.ADDRESS_SEARCH) {
            lookup(AddressSearchRequest(bookingId, StopType.DROP_OFF, intermediate, location = location))
        }
        return parseResponse(response) { it.getAddressDetailsScreenStateResult() }
    }

    /**
     * The location is passed by name, so the search string keeps its default in the request.
     */
    suspend fun searchByLocation(bookingId: UUID, stopType: StopType, location: LatLng, intermediate: Boolean): ScreenState {
        val response = RestManager.execute(api.ADDRESS_SEARCH) {
            search(AddressSearchRequest(bookingId, stopType, intermediate, location = location))
        }
        return parseResponse(response) { it.getAddressesSearchScreenStateResult() }
    }

    /**
     * The search string is the fourth positional argument and location keeps its default, the
     * reverse of searchByLocation.
     */
    suspend fun searchByString(bookingId: UUID, stopType: StopType, searchString: String, intermediate: Boolean): ScreenState {
        val response = RestManager.execute(api.ADDRESS_SEARCH) {
            search(AddressSearchRequest(bookingId, stopType, intermediate, searchString))
        }
        return parseResponse(response) { it.getAddressesSearchScreenStateResult() }
    }
}

/**
 * The instance is created on first access and then shared by every caller.
 */
val addressSearchRepository: AddressSearchRepository by lazy { AddressSearchRepository() }
