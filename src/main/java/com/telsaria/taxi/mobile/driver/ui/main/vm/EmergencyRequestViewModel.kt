/*
 * Sends the driver's emergency request through the stability-issues repository on a launched
 * coroutine. It maps the result to a single screen state: a success carrying the confirmation
 * string resource id, or an error.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository

class EmergencyRequestViewModel : BaseViewModel() {

    fun sendEmergencyRequest() {
        launch {
            // A success with any payload and an empty result both count as a delivered request.
            when (val result = stabilityIssuesRepository.sendEmergencyRequest()) {
                is ScreenState.Success<*>, is ScreenState.Empty -> {
                    sendState(ScreenState.Success(R.string.hamburgerMenuFragment_emergencyRequest_success))
                }
                is ScreenState.Error -> {
                    // Network errors are passed on unchanged, keeping their network flag; other
                    // errors are replaced by the fixed emergency error message.
                    if (result.isNetworkError) {
                        sendState(result)
                    } else {
                        sendState(ScreenState.Error(msg = getString(R.string.hamburgerMenuFragment_emergencyRequest_error)))
                    }
                }
                else -> {
                    // Any other result state is also reported with the same emergency error
                    // message.
                    sendState(ScreenState.Error(msg = getString(R.string.hamburgerMenuFragment_emergencyRequest_error)))
                }
            }
        }
    }

}
