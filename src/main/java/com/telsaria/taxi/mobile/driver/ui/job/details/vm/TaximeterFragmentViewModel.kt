/*
 * Mirrors the current job into screen state for the taximeter view. A job with the virtual
 * taximeter enabled sends its taximeter as a success state. No job, or a job with the taximeter
 * disabled, sends Empty, so the view clears when the job ends.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository

class TaximeterFragmentViewModel : BaseViewModel() {

    init {
        launch {
            getBookingRepository()
                .observeCurrentJob()
                .collect { booking ->
                    sendState(
                        if (booking != null && booking.isVirtualTaximeterEnable().isTrue()) {
                            ScreenState.Success(booking.taximeter)
                        } else {
                            ScreenState.Empty
                        }
                    )
                }
        }
    }
}
