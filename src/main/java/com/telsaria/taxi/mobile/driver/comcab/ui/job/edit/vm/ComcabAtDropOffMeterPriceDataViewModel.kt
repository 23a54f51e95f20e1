/*
 * Picks the initial meter amount in this order: the live polled fare when the hardware taximeter
 * is enabled and polling, then the stored hardware meter price, then the base default.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceDataViewModel
import java.math.BigDecimal
import java.util.UUID

class ComcabAtDropOffMeterPriceDataViewModel(bookingId: UUID) :
    MeterPriceDataViewModel(bookingId) {

    override fun getInitAmount(): BigDecimal {
        // Requires the booking to be loaded; a null booking throws here.
        val booking = booking!!
        if (booking.isHardwareTaximeterEnable() && taximeterPollRepository.isPolling()) {
            // Reading index 0 requires the fare flow to have emitted at least once while polling.
            val fare = taximeterPollRepository.fare.replayCache[0]
            return BigDecimal(fare.toString())
        }
        val hardwareMeterPrice = this.booking?.price?.hardwareMeterPrice
        if (hardwareMeterPrice != null) {
            return hardwareMeterPrice
        }
        return super.getInitAmount()
    }
}
