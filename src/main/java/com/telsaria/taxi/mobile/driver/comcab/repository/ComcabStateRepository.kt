/*
 * Adds comcab handling to the shared state repository. When a booking comes from the server,
 * comcab trip data kept in the stored copy (fares, distances, payment progress) is copied onto it.
 * When settings arrive, the comcab values are written into the groups of ComcabPreferencesManager.
 * Allocation preferences are sent to the server and applied locally only if the parsed result is
 * not an error. switchRadioOnlyMode reads the stored preferences, changes radioOnly and sends them
 * through that same save path.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.comcab.comcabApp
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.AllocationPreferences
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabCommonSettings
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabDriverSettings
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabSchedulersSettings
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.state.SavePreferencesRequest
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.settings.CommonSettings
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.repository.StateRepository
import com.telsaria.taxi.mobile.driver.v2.comcab.R

class ComcabStateRepository : StateRepository() {

    /**
     * Runs the base preparation first. Then, only when a stored copy exists and holds comcab data,
     * these fields on the server booking are overwritten with the stored values. Any other comcab
     * field keeps what the server sent.
     */
    override fun prepareBooking(serverBooking: Booking, dbBooking: Booking?) {
        super.prepareBooking(serverBooking, dbBooking)
        if (dbBooking == null) return
        dbBooking.comcabBooking?.let { dbData ->
            serverBooking.comcabBooking.let {
                it.transactionDetails = dbData.transactionDetails
                it.customFinishFlowPaymentType = dbData.customFinishFlowPaymentType
                it.fareAtPickup = dbData.fareAtPickup
                it.distanceAtPickUp = dbData.distanceAtPickUp
                it.farePob = dbData.farePob
                it.distancePOB = dbData.distancePOB
                it.fareAtDropOff = dbData.fareAtDropOff
                it.distanceAtDropOff = dbData.distanceAtDropOff
                it.paymentInProgress = dbData.paymentInProgress
                it.streetHailPosFlowPriceRequested = dbData.streetHailPosFlowPriceRequested
            }
        }
    }

    /**
     * Base processing always runs first, so settings that are not comcab settings still get the
     * shared handling before the early return.
     */
    override suspend fun processSettings(settings: CommonSettings) {
        super.processSettings(settings)
        // A debtor's state carries only the currency and card settings, no comcab part
        if (settings !is ComcabCommonSettings) return

        // The unchecked cast throws ClassCastException if comcab settings carry driver settings of
        // another type.
        val driverSettings = settings.driverSettings as ComcabDriverSettings

        ComcabPreferencesManager.Taximeter.apply {
            taximeterConnectionTimeout = driverSettings.taximeterConnectionTimeout
        }
        (settings.schedulers as ComcabSchedulersSettings?)?.let { schedulers ->
            ComcabPreferencesManager.Schedulers.apply {
                // Converts seconds to milliseconds, for example 5 becomes 5000. The step is
                // skipped when schedulers are null, so the stored rate stays as it was.
                radioOnlyHardwareMeterPollingRateMs = schedulers.hardwareMeterPollingRateSeconds * 1000L
            }
        }

        settings as ComcabCommonSettings

        // Missing preferences leave the locally stored allocation preferences unchanged.
        settings.preferences?.let { preferences ->
            ComcabPreferencesManager.Allocation.applyAllocationPreferences(preferences)
        }
        ComcabPreferencesManager.Schedulers.apply {
            // Also converts seconds to milliseconds: a period of 30 is stored as 30000.
            taxicardButtonDisplayPeriodMs = settings.taxicardButtonDisplayPeriod * 1000L
        }
        ComcabPreferencesManager.Taximeter.apply {
            meterPriceRequestStatuses = settings.meterPriceRequestStatuses
        }
        settings.posSettings?.let { posSettings ->
            ComcabPreferencesManager.PosTerminal.apply(posSettings)
        }
        ComcabPreferencesManager.Timer.apply {
            showEmptyTimer = settings.showEmptyTime
        }
    }

    /**
     * Sends the preferences through RestManager on the STATE endpoint and turns the response into
     * a ScreenState with parseResponse. Any result that is not an Error, including Empty, applies
     * the preferences locally, so the local copy changes only when the save did not fail.
     */
    suspend fun saveAllocationPreferences(preferences: AllocationPreferences): ScreenState {
        val api = comcabApp.comcabApi
        val response = RestManager.execute(api.STATE) {
            saveAllocationPreferences(SavePreferencesRequest(preferences))
        }
        val result: ScreenState = parseResponse(response)
        if (result !is ScreenState.Error) {
            ComcabPreferencesManager.Allocation.applyAllocationPreferences(preferences)
        }
        return result
    }

    suspend fun switchRadioOnlyMode(enabled: Boolean): ScreenState {
        // Starts from the preferences stored locally, so every other allocation setting is sent
        // back unchanged.
        val preferences = ComcabPreferencesManager.Allocation.getAllocationPreferences()
        preferences.radioOnly = enabled

        val saveResult = saveAllocationPreferences(preferences)

        return when {
            // Success or Empty becomes a Success that carries the requested flag. A network error
            // is returned as it came. Any other result is replaced by the radio-only failure
            // message.
            saveResult is ScreenState.Success<*> || saveResult is ScreenState.Empty -> ScreenState.Success(data = enabled)
            saveResult is ScreenState.Error && saveResult.isNetworkError -> saveResult
            else -> ScreenState.Error(msg = getString(R.string.hamburgerMenuFragment_switchRadioOnlyModeFailed))
        }
    }
}
