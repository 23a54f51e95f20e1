/*
 * Checks whether SumUp payments can be used and reports it as a screen state: success carrying
 * Unit when available, otherwise an error with the localized unavailable-payment message. Each
 * branch also writes a verbose log line.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.PaymentUtils
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel

import kotlin.Unit

class SumupTestViewModel : BaseViewModel() {
    fun runSumupTestTransaction() {
        if (PaymentUtils.SumUp.sumupIsAvailable()) {
            Logger.v("Sumup available")
            sendState(ScreenState.Success(Unit))
        } else {
            Logger.v("com.telsaria.taxi.mobile.driver.sumup.SumupPaymentActivity is unavailable")
            sendState(ScreenState.Error(msg = getString(R.string.sumup_unavailablePaymentTypeError)))
        }
    }
}
