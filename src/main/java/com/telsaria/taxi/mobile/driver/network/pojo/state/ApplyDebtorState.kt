/*
 * Feeds any settings in a successful debtor-state response to the repository, then returns that
 * same success state unchanged.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.repository.StateRepository
import com.telsaria.taxi.mobile.driver.db.data.settings.CommonSettings
import com.telsaria.taxi.mobile.driver.network.pojo.state.DebtorStateResponse

internal suspend fun StateRepository.applyDebtorState(success: ScreenState.Success<DebtorStateResponse>): ScreenState {
    // Null settings skip processing; only currency and credit-card settings are copied into the
    // CommonSettings passed on.
    success.data.settings?.let { commonSettingsResponse ->
        val commonSettings = CommonSettings(currency = commonSettingsResponse.currency, creditCardSettings = commonSettingsResponse.creditCardSettings)
        processSettings(commonSettings)
    }
    return success
}
