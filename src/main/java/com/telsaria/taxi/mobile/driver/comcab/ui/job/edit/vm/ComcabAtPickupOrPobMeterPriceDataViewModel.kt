/*
 * Meter price data for a booking that also carries the status to move to next;
 * isShowSyncPriceProblem is true while the taximeter poll repository reports it is polling.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceDataViewModel
import java.util.UUID

class ComcabAtPickupOrPobMeterPriceDataViewModel(bookingId: UUID, val nextStatus: JobStatus) :
    MeterPriceDataViewModel(bookingId) {

    val isShowSyncPriceProblem: Boolean
        get() = taximeterPollRepository.isPolling()
}
