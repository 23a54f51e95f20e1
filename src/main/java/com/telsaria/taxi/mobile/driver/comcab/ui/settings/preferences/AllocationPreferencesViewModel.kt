/*
 * Backs the allocation preferences screen. The editable fields are copied once from
 * ComcabPreferencesManager.Allocation and then changed directly by the UI. The init block
 * publishes the stored preferences as Success, so the screen starts with data. savePreferences
 * packs the fields into AllocationPreferences, sends them through comcabStateRepository and
 * publishes the outcome.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences

import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.AllocationPreferences
import com.telsaria.taxi.mobile.driver.comcab.repository.comcabStateRepository
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel

class AllocationPreferencesViewModel : BaseViewModel() {

    /**
     * These values are read only at construction, so later changes to the stored preferences are
     * not seen until a new view model is created.
     */
    var hourlyRateJobsEnabled = ComcabPreferencesManager.Allocation.hourlyRateJobsEnabled
    var deliveriesEnabled = ComcabPreferencesManager.Allocation.deliveriesEnabled
    var lapLocalEnabled = ComcabPreferencesManager.Allocation.lapLocalEnabled
    var scheduledJobsEnabled = ComcabPreferencesManager.Allocation.scheduledJobsEnabled
    var cashEnabled = ComcabPreferencesManager.Allocation.cashEnabled
    var runInDistance = ComcabPreferencesManager.Allocation.runInDistance

    init {
        sendState(
            ScreenState.Success(
                ComcabPreferencesManager.Allocation.getAllocationPreferences()
            )
        )
    }

    fun savePreferences() {
        launch {
            sendState(ScreenState.Loading)
            // radioOnly has no editable field here, so the currently stored value is sent back
            // unchanged.
            var result = comcabStateRepository.saveAllocationPreferences(
                AllocationPreferences(
                    hourlyRateJobsEnabled = hourlyRateJobsEnabled,
                    deliveriesEnabled = deliveriesEnabled,
                    lapLocalEnabled = lapLocalEnabled,
                    scheduledJobsEnabled = scheduledJobsEnabled,
                    cashEnabled = cashEnabled,
                    runInDistance = runInDistance,
                    radioOnly = ComcabPreferencesManager.Allocation.radioOnlyEnabled
                )
            )
            // On success the repository's payload is replaced by a fresh read from
            // ComcabPreferencesManager; any other state, such as an error, is published as it is.
            if (result is ScreenState.Success<*>) {
                result =
                    ScreenState.Success(ComcabPreferencesManager.Allocation.getAllocationPreferences())
            }
            sendState(result)
        }
    }
}
