/*
 * Backs a screen where a driver searches for an address and saves it as a new or edited stop on
 * one booking. The mode picks the stop type and position, and these shape every search request.
 * Location and text searches are debounced: each new request replaces the stored search closure
 * and cancels the pending job. Loading, result, clear and confirmation states go out through
 * _state. A suggestion is chosen with confirmStop(Address?) and saved with confirmStop(), which
 * first fetches coordinates if they are missing.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.google.android.gms.maps.model.LatLng
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.repository.addressSearchRepository
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.UUID

class SearchAddressViewModel(
    private val bookingId: UUID,
    val mode: SearchAddressFragment.Mode,
    stopSize: Int,
    val stop: Stop?
) : BaseViewModel() {

    /**
     * EDIT needs a non-null stop, or the !! throws while the view model is built. Every add mode
     * other than ADD_PICKUP becomes DROP_OFF.
     */
    private val stopType = when (mode) {
        SearchAddressFragment.Mode.EDIT -> stop!!.type
        SearchAddressFragment.Mode.ADD_PICKUP -> StopType.PICK_UP
        else -> StopType.DROP_OFF
    }

    /**
     * With stopSize 3, ADD_PICKUP and stop-and-wait get order 2, just before the last stop, while
     * other add modes append at order 3.
     */
    val stopOrder = when (mode) {
        SearchAddressFragment.Mode.EDIT -> stop!!.order
        SearchAddressFragment.Mode.ADD_PICKUP, SearchAddressFragment.Mode.ADD_STOP_AND_WAIT_STOP -> stopSize - 1
        else -> stopSize
    }

    /**
     * With stopSize 3, order 1 is intermediate, but orders 0 and 2 and an appended order 3 are
     * not.
     */
    private val isIntermediate = stopOrder > 0 && stopOrder < stopSize - 1

    /**
     * Holds the pending debounced search, so a newer request can cancel it.
     */
    private var lastSearchAddressJob: Job? = null

    // Last requested search, run after the typing delay and again on retry
    private var searchMethod: (suspend () -> Unit)? = null

    override val _state: LiveEvent<ScreenState> by lazy {
        LiveEvent<ScreenState>()
    }

    /**
     * Holds the chosen suggestion. Each search clears it when it runs, and confirmStop() reads it.
     */
    var address: Address? = null

    /**
     * Stop-and-wait and destination-unknown modes use their own repository calls. The other modes
     * add a stop of the computed stopType.
     */
    private suspend fun addStop(addressSuggestion: Address) {
        when (mode) {
            SearchAddressFragment.Mode.ADD_STOP_AND_WAIT_STOP -> bookingRepository.stopAndWait(bookingId, addressSuggestion)
            SearchAddressFragment.Mode.ADD_DESTINATION_UNKNOWN_STOP -> {
                bookingRepository.addDestinationUnknownStop(bookingId, addressSuggestion)
            }
            else -> bookingRepository.addStop(bookingId, stopType, addressSuggestion)
        }
    }

    fun confirmStop(addressSuggestion: Address?) {
        address = addressSuggestion
    }

    fun searchAddressByLocation(location: LatLng) {
        searchMethod = {
            sendState(ScreenState.Loading)
            address = null

            val result = addressSearchRepository.searchByLocation(bookingId, stopType, location, isIntermediate)

            sendState(result)
        }
        // Cancelling first means only the last request made within the delay reaches the
        // repository.
        lastSearchAddressJob?.cancel()

        lastSearchAddressJob = launch {
            delay(TYPE_AWAIT_TIME)

            // Reads the property when the delay ends, so it runs the latest stored closure.
            searchMethod?.invoke()
        }
    }

    fun searchAddressByString(search: String) {
        searchMethod = {
            address = null

            if (search.isEmpty()) {
                sendState(State.ClearAddressSearch)
            } else {
                sendState(ScreenState.Loading)

                val result = addressSearchRepository.searchByString(bookingId, stopType, search, isIntermediate)

                sendState(result)
            }
        }
        lastSearchAddressJob?.cancel()

        lastSearchAddressJob = launch {
            delay(TYPE_AWAIT_TIME)

            searchMethod?.invoke()
        }
    }

    fun confirmStop() {
        // Does nothing when no suggestion has been chosen.
        address?.let { address ->
            sendState(State.FullScreenLoading)

            launch {
                var result = address

                // Coordinates are fetched only when the suggestion lacks them; if the lookup
                // fails, ConfirmStopError is sent and the stop is not saved.
                if (address.latitude == null || address.longitude == null) {
                    val state = addressSearchRepository.getAddressDetails(bookingId, address)

                    if (state is ScreenState.Success<*>) {
                        result = state.data as Address
                    } else {
                        // Failures that are not ScreenState.Error are reported as non-network
                        // errors.
                        val isNetworkError = (state as? ScreenState.Error)?.isNetworkError ?: false
                        sendState(State.ConfirmStopError(isNetworkError))
                        return@launch
                    }
                }

                // EDIT updates the existing stop in place, and every other case adds a new stop.
                if (mode == SearchAddressFragment.Mode.EDIT && stop != null) {
                    bookingRepository.updateStop(bookingId, stop, result)
                } else {
                    addStop(result)
                }

                sendState(State.ConfirmStopSuccess)
            }
        }
    }

    fun clearAddressSearch() {
        sendState(State.ClearAddressSearch)
    }

    fun retrySearchAddress() {
        // Reruns the last search at once with no delay, and does nothing if no search was ever
        // requested.
        launch {
            searchMethod?.invoke()
        }
    }

    /**
     * Screen states used only by this screen, sent alongside the shared ScreenState values.
     */
    sealed class State : ScreenState() {
        object FullScreenLoading : State()
        object ClearAddressSearch : State()

        class ConfirmStopError(val isNetworkError: Boolean) : State()
        object ConfirmStopSuccess : State()
    }

    companion object {
        private const val MOVE_CAMERA_DELAY = 1000L//ms
        private const val TYPE_AWAIT_TIME = 1000L//ms
    }
}
