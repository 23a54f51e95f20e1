/*
 * Runs the driver app's taxicard operations against the taxicard API. Most methods wrap one
 * `RestManager.execute` call and turn the response into a `ScreenState` through `parseResponse`.
 * Create and switch pass a mapper that turns a payload whose `data.success` is false into an
 * `Error` carrying a localized message. A driver status change skips the API and instead queues an
 * instruction for the foreground service to sync. `switchTaxicardJob` edits the stops of a loaded
 * booking, sends them, and writes them to the database only inside the success branch of its
 * mapper.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taxicard

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.comcab.comcabApp
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.TripType
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardAddressValidateRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardCreateRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardNumberValidateRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardSearchAddressRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardSwitchRequest
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.db.data.instruction.common.DriverStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.repository.BaseRepository
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import java.util.UUID

class TaxicardRepository : BaseRepository() {

    /**
     * Does not call the taxicard API. It builds a `DriverStatusUpdated` instruction for the
     * current driver and caches it, then triggers the service sync, so the instruction is stored
     * before the sync starts.
     */
    suspend fun changeDriverStatus(status: DriverStatus) {
        val driver = driverRepository.getDriver()
        val instruction = DriverStatusUpdated.createInstruction(driver.id, status)
        instructionRepository.cacheInstructions(listOf(instruction))
        MainForegroundService.synchronizeInstructionsAsync()
    }

    suspend fun createTaxicardJob(
        taxicard: String,
        pickup: Address,
        dropOff: Address,
        tripType: TripType
    ): ScreenState {
        val response =
            RestManager.execute(comcabApp.comcabApi.TAXICARD) {
                createTaxicardJob(TaxicardCreateRequest(taxicard, pickup, dropOff, tripType))
            }

        // A response whose payload has `success == false` still becomes a `ScreenState.Error` with
        // the services-failed text. Otherwise an analytics event is sent and the parsed value is
        // returned unchanged.
        return response.parseResponse {
            if (!it.data.success) {
                ScreenState.Error(
                    msg = getString(R.string.hamburgerMenuFragment_lineJobRequest_loadAvailableServicesFailed)
                )
            } else {
                FullStoryManager.sendEvent(
                    FullStoryEvent("Northwind - Create taxicard street hail")
                )
                it
            }
        }
    }

    suspend fun searchAddressByLocation(
        taxicardNumber: String,
        stopType: StopType,
        location: LatLng
    ): ScreenState {
        val response =
            RestManager.execute(comcabApp.comcabApi.TAXICARD) {
                // Address search by coordinates and by text both use
                // `TaxicardSearchAddressRequest`; only the named argument differs, `location` here
                // and `searchString` below.
                searchAddress(TaxicardSearchAddressRequest(taxicardNumber, stopType, location = location))
            }
        return response.parseResponse()
    }

    suspend fun searchAddressByString(
        taxicardNumber: String,
        stopType: StopType,
        searchString: String
    ): ScreenState {
        val response =
            RestManager.execute(comcabApp.comcabApi.TAXICARD) {
                searchAddress(TaxicardSearchAddressRequest(taxicardNumber, stopType, searchString = searchString))
            }
        return response.parseResponse()
    }

    suspend fun switchTaxicardJob(
        bookingId: UUID,
        taxicard: String,
        tripType: TripType,
        pickup: Address,
        dropOff: Address
    ): ScreenState {
        val booking = bookingRepository.getJob(bookingId)
        // An unknown booking id returns the switch error at once, with no request sent.
        booking ?: return ScreenState.Error(
            msg = getString(R.string.taxicardFragment_switchJobError)
        )
        // Reshapes the booking so that its first stop is the pickup and its last stop is the
        // drop-off. With one stop, the drop-off is appended, giving two. With three stops, only
        // the first and last change and the middle stop stays.
        booking.firstStop.address = pickup
        if (booking.stops.size == 1) {
            booking.addStop(dropOff, StopType.DROP_OFF)
        } else {
            booking.lastStop.address = dropOff
            booking.lastStop.type = StopType.DROP_OFF
        }
        val response =
            RestManager.execute(comcabApp.comcabApi.TAXICARD) {
                // The request takes its pickup and dropoff from the first and last stops of the
                // edited booking.
                switchTaxicardJob(
                    taxicardSwitchRequest = TaxicardSwitchRequest(
                        bookingId = bookingId,
                        taxicard = taxicard,
                        pickup = booking.stops.first(),
                        dropoff = booking.stops.last(),
                        tripType = tripType
                    )
                )
            }
        return response.parseResponse {
            // This branch mirrors `createTaxicardJob`: an unsuccessful payload gives the switch
            // error, and the database is left untouched.
            if (!it.data.success) {
                ScreenState.Error(
                    msg = getString(R.string.taxicardFragment_switchJobError)
                )
            } else {
                // Copy the edited stops and the taxicard onto the stored booking
                database.bookingDao().getById(bookingId)?.also { savedBooking ->
                    savedBooking.lastUpdateTime = TimeProvider.date
                    // A drop-off has just been set, so the destination is no longer marked
                    // unknown.
                    savedBooking.journey.destinationUnknown = false
                    // Clearing before adding replaces the stored stops with the edited list rather
                    // than appending to them.
                    savedBooking.stops.clear()
                    savedBooking.stops.addAll(booking.stops)
                    savedBooking.comcabBooking.taxicard = taxicard
                    database.bookingDao().update(savedBooking)
                }
                // The parsed value is returned even when `getById` finds no stored booking and
                // nothing is written.
                it
            }
        }
    }

    suspend fun validateAddress(
        taxicardNumber: String,
        pickupAddress: Address,
        dropoffAddress: Address
    ): ScreenState {
        val response =
            RestManager.execute(comcabApp.comcabApi.TAXICARD) {
                // Sends the taxicard number with both addresses in a single validation request.
                validateAddress(TaxicardAddressValidateRequest(taxicardNumber, pickupAddress, dropoffAddress))
            }
        return response.parseResponse()
    }

    suspend fun validateNumber(number: String): ScreenState {
        val response =
            RestManager.execute(comcabApp.comcabApi.TAXICARD) {
                // Sends only the number.
                validateNumber(TaxicardNumberValidateRequest(number))
            }
        return response.parseResponse()
    }
}

/**
 * Shared instance, built on first access; Kotlin's default `lazy` synchronizes that first creation
 * across threads.
 */
val taxicardRepository: TaxicardRepository by lazy { TaxicardRepository() }
