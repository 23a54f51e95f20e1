/*
 * Runs the taxicard booking flow: it checks the card number, collects and verifies the pickup and
 * drop-off stops, offers the priced trips, and then creates a job or switches an existing one.
 * Each step reports progress either through sendState or by posting a ScreenState (Loading, Error,
 * or one of the nested State classes) to _requestState, which observers read as one-off events.
 * The chosen stops live in pickupAddress and dropOffAddress. They are set by the selection
 * methods, prefilled from the amended job, and replaced by the server's verified addresses. When
 * amendedJobId is non-null, stops are prefilled, createTaxicardJob switches the existing job
 * instead of creating one, and changeDriverStatus does nothing.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard

import androidx.lifecycle.LiveData
import com.google.android.gms.maps.model.LatLng
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.comcab.db.data.TaxicardTrip
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.TripType
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardVerifyAddressResponse
import com.telsaria.taxi.mobile.driver.comcab.repository.taxicard.taxicardRepository
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchResponse
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import java.util.UUID

/**
 * A null amendedJobId means a new taxicard job is being booked. A non-null value names the job
 * whose stops seed the form and which is switched at the end.
 */
class TaxicardViewModel(private val amendedJobId: UUID?) : BaseViewModel() {

    /**
     * Null means no address has been selected yet or it was cleared. verifyAddress refuses to call
     * the server until both addresses are set, and createTaxicardJob dereferences both with !!.
     */
    private var pickupAddress: Address? = null
    private var dropOffAddress: Address? = null

    /**
     * A LiveEvent delivers each state once, so a screen that is observing again does not replay
     * old errors or selections.
     */
    internal val _requestState = LiveEvent<ScreenState>()
    val requestState: LiveData<ScreenState>
        get() = _requestState

    init {
        sendState(State.InitialState)
    }

    sealed class State : ScreenState() {
        object InitialState : State()
        class NumberValidateState(val error: String? = null) : State()
        class InitStopsValidateState(val pickup: String = "", val drop: String = "") : State()
        class StopsValidateState(val pickupError: String? = null, val dropOffError: String? = null) : State()
        class PickupSelectionState(val addresses: List<Address>) : State()
        class DropoffSelectionState(val addresses: List<Address>) : State()
        class TripSelectionState(val totalPrice: String? = null, val trips: List<TaxicardTrip>) : State()
    }

    /**
     * Loading is posted before the coroutine starts, so even an empty-number rejection follows a
     * Loading state.
     */
    fun verifyTaxicardNumber(number: String) {
        _requestState.postValue(ScreenState.Loading)
        launch {
            val normalizedNumber = normalizeTaxicardNumber(number)
            // Spaces are stripped first, so input of "   " becomes "" and is rejected without a
            // network call.
            if (normalizedNumber.isEmpty()) {
                sendState(State.NumberValidateState(getString(R.string.taxicardFragment_emptyFieldError)))
                return@launch
            }

            val responseState = taxicardRepository.validateNumber(normalizedNumber)

            // validateNumber signals an accepted number with ScreenState.Empty. Any other state,
            // such as an error, is posted unchanged further down.
            if (amendedJobId != null && responseState is ScreenState.Empty) {
                // Prefill the stops from the job being amended; drop-off only when the job has exactly two stops
                bookingRepository.getJob(amendedJobId)?.let { booking ->
                    pickupAddress = booking.firstStop.address
                    // For a three-stop job lastStop is ignored here, so the drop-off field starts
                    // blank.
                    dropOffAddress = booking.lastStop.takeIf { booking.stops.size == 2 }?.address
                }
            }

            if (responseState is ScreenState.Empty) {
                if (amendedJobId == null) {
                    sendState(State.StopsValidateState())
                } else {
                    // Null addresses give empty captions, so a missing prefilled stop shows as an
                    // empty field.
                    sendState(State.InitStopsValidateState(pickupAddress.getCaption(), dropOffAddress.getCaption()))
                }
            } else {
                _requestState.postValue(responseState)
            }
        }
    }

    fun toTaxicardStopsValidation() {
        sendState(State.StopsValidateState())
    }

    /**
     * Storing the selection and emitting an error-free StopsValidateState sends the UI back to the
     * stops form with the new choice.
     */
    fun setPickupAddress(pickupAddress: Address) {
        this.pickupAddress = pickupAddress
        toTaxicardStopsValidation()
    }

    fun setDropoff(dropOffAddress: Address) {
        this.dropOffAddress = dropOffAddress
        toTaxicardStopsValidation()
    }

    fun removeDropOffAddress() {
        dropOffAddress = null
        toTaxicardStopsValidation()
    }

    /**
     * Validation runs in two layers. First the raw text fields are checked for blanks, then the
     * code checks that an Address object was actually chosen. For example, pickup "  " with
     * dropOff "Station" gives an empty-field error on pickup only, while typed text with no
     * selection gives incorrectAddressError.
     */
    fun verifyAddress(number: String, pickup: String, dropOff: String) {
        when {
            pickup.trim().isEmpty() || dropOff.trim().isEmpty() -> sendState(State.StopsValidateState(
                pickupError = if (pickup.trim().isEmpty()) getString(R.string.taxicardFragment_emptyFieldError) else null,
                dropOffError = if (dropOff.trim().isEmpty()) getString(R.string.taxicardFragment_emptyFieldError) else null
            ))
            pickupAddress == null || dropOffAddress == null -> sendState(State.StopsValidateState(
                pickupError = if (pickupAddress == null) getString(R.string.taxicardFragment_incorrectAddressError) else null,
                dropOffError = if (dropOffAddress == null) getString(R.string.taxicardFragment_incorrectAddressError) else null
            ))
            else -> {
                _requestState.postValue(ScreenState.Loading)
                launch {
                    // This branch is reached only when both addresses are non-null, which is what
                    // the !! operators depend on.
                    val responseState = taxicardRepository.validateAddress(normalizeTaxicardNumber(number), pickupAddress!!, dropOffAddress!!)

                    if (responseState is ScreenState.Success<*>) {
                        val data = (responseState.data as? TaxicardVerifyAddressResponse)!!

                        when {
                            // The server reports an address it cannot resolve as null. Each
                            // unresolved side gets its own error, and the locally stored addresses
                            // are left unchanged.
                            data.pickup == null || data.dropoff == null -> {
                                val addressError = getString(R.string.taxicardFragment_unknownAddressError)
                                sendState(State.StopsValidateState(
                                    pickupError = if (data.pickup == null) addressError else null,
                                    dropOffError = if (data.dropoff == null) addressError else null
                                ))
                            }
                            data.trips.isNotEmpty() -> {
                                // The server's versions replace the selected addresses, so
                                // createTaxicardJob later sends the addresses that were verified
                                // and priced.
                                pickupAddress = data.pickup
                                dropOffAddress = data.dropoff
                                sendState(State.TripSelectionState(data.totalPrice, data.trips))
                            }
                            else -> {
                                // A response with both addresses but no trips is shown as an error
                                // carrying the server's message.
                                _requestState.postValue(ScreenState.Error(msg = data.message))
                            }
                        }
                    } else {
                        _requestState.postValue(responseState)
                    }
                }
            }
        }
    }

    /**
     * Pickup search ignores searchString and looks up addresses near the device's current
     * location. Drop-off search needs non-blank text.
     */
    fun searchAddress(taxicardNumber: String, stopType: StopType, searchString: String? = null) {
        when (stopType) {
            StopType.PICK_UP -> {
                // If no fresh location is available, the location error is posted and no Loading
                // state or request is issued.
                LocationLiveData.freshValue?.let {
                    _requestState.postValue(ScreenState.Loading)
                    launch {
                        val responseState = taxicardRepository.searchAddressByLocation(taxicardNumber, stopType, LatLng(it.latitude, it.longitude))

                        if (responseState is ScreenState.Success<*>) {
                            val addresses = responseState.data as? AddressSearchResponse
                            if (addresses != null) {
                                // An empty result list becomes a lookup error rather than an empty
                                // selection list.
                                if (addresses.addresses.isNotEmpty()) {
                                    _requestState.postValue(State.PickupSelectionState(addresses.addresses))
                                } else {
                                    _requestState.postValue(ScreenState.Error(msg = getString(R.string.taxicardFragment_errorAddressLookup)))
                                }
                            }
                        } else {
                            _requestState.postValue(responseState)
                        }
                    }
                } ?: _requestState.postValue(ScreenState.Error(msg = getString(R.string.taxicardFragment_errorLocation)))
            }
            StopType.DROP_OFF -> {
                // This branch proceeds only when searchString is neither null nor blank, which
                // justifies the !! below.
                if (searchString.isNullOrBlank().isFalse()) {
                    _requestState.postValue(ScreenState.Loading)
                    launch {
                        val responseState = taxicardRepository.searchAddressByString(taxicardNumber, stopType, searchString!!)

                        if (responseState is ScreenState.Success<*>) {
                            val addresses = responseState.data as? AddressSearchResponse
                            if (addresses != null) {
                                if (addresses.addresses.isNotEmpty()) {
                                    _requestState.postValue(State.DropoffSelectionState(addresses.addresses))
                                } else {
                                    _requestState.postValue(ScreenState.Error(msg = getString(R.string.taxicardFragment_errorAddressLookup)))
                                }
                            }
                        } else {
                            _requestState.postValue(responseState)
                        }
                    }
                } else {
                    // Blank drop-off text is reported on the drop-off field of the stops form
                    // instead of being sent to the server.
                    sendState(State.StopsValidateState(dropOffError = getString(R.string.taxicardFragment_emptyFieldError)))
                }
            }
        }
    }

    fun toTaxicardNumberValidation() {
        sendState(State.NumberValidateState())
    }

    val isAmendJob: Boolean
        get() = amendedJobId != null

    /**
     * Both addresses must be set before this is called. That normally happens after verifyAddress
     * has produced TripSelectionState.
     */
    fun createTaxicardJob(number: String, tripType: TripType) {
        _requestState.postValue(ScreenState.Loading)

        launch {
            val requestState =
                if (!isAmendJob)
                    taxicardRepository.createTaxicardJob(normalizeTaxicardNumber(number), pickupAddress!!, dropOffAddress!!, tripType)
                else
                    taxicardRepository.switchTaxicardJob(amendedJobId!!, normalizeTaxicardNumber(number), tripType, pickupAddress!!, dropOffAddress!!)

            // A success goes through sendState, while failures and other states are posted
            // straight to _requestState.
            if (requestState is ScreenState.Success<*>) {
                sendState(requestState)
            } else {
                _requestState.postValue(requestState)
            }
        }
    }

    /**
     * Amend mode returns at once, so only new taxicard bookings change the driver's status.
     */
    fun changeDriverStatus(status: DriverStatus) {
        if (isAmendJob) return
        launch {
            taxicardRepository.changeDriverStatus(status)
        }
    }

    /**
     * A null address yields an empty string, so callers can pass optional stops directly.
     */
    private fun Address?.getCaption(): String = this?.getCaption() ?: ""
    /**
     * Only space characters are removed, for example "1234 5678" becomes "12345678". Tabs and
     * other whitespace are kept.
     */
    private fun normalizeTaxicardNumber(number: String) = number.replace(" ", "")
}
