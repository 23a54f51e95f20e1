/*
 * Narrows the job statuses a driver can choose: the base service's set is returned unchanged,
 * except that wait-and-return and line jobs lose every status whose isDropIn5() is true.
 */
package com.telsaria.taxi.mobile.driver.comcab.service

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.service.RelateToAreaService

class ComcabRelateToAreaService : RelateToAreaService() {

    override fun getAvailableStatuses(booking: Booking, driverSettings: DriverSettings): Set<JobStatus> {
        val statuses = super.getAvailableStatuses(booking, driverSettings)

        return if (booking.isWaitAndReturn() || booking.isLineJob()) {
            statuses.filterNot { it.isDropIn5() }.toSet()
        } else statuses
    }
}
