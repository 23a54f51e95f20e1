/*
 * Holds the repositories, each built on first read and then reused for this injector's lifetime,
 * plus one service that is built anew on every read. Every member is open, so a subclass can
 * return different objects.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.repository.BookingRepository
import com.telsaria.taxi.mobile.driver.repository.ChatRepository
import com.telsaria.taxi.mobile.driver.repository.DriverRepository
import com.telsaria.taxi.mobile.driver.repository.ElectricVehicleRepository
import com.telsaria.taxi.mobile.driver.repository.InstructionRepository
import com.telsaria.taxi.mobile.driver.repository.LineJobRepository
import com.telsaria.taxi.mobile.driver.repository.LoginRepository
import com.telsaria.taxi.mobile.driver.repository.PrebooksHeatZoneRepository
import com.telsaria.taxi.mobile.driver.repository.ScheduledJobsRepository
import com.telsaria.taxi.mobile.driver.repository.StateRepository
import com.telsaria.taxi.mobile.driver.service.RelateToAreaService

open class RepositoryInjector {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads from several threads
     * still produce a single instance per property.
     */
    open val bookingRepository by lazy { BookingRepository() }
    open val driverRepository by lazy { DriverRepository() }
    open val stateRepository by lazy { StateRepository() }
    open val instructionRepository by lazy { InstructionRepository() }
    open val lineJobRepository by lazy { LineJobRepository() }
    open val scheduledJobsRepository by lazy { ScheduledJobsRepository() }
    open val chatRepository by lazy { ChatRepository() }
    open val loginRepository by lazy { LoginRepository() }
    open val electricVehicleRepository by lazy { ElectricVehicleRepository() }
    open val prebooksHeatZoneRepository by lazy { PrebooksHeatZoneRepository() }
    /**
     * This is a getter, not lazy, so every read constructs a new RelateToAreaService and two reads
     * never share one.
     */
    open val relateToAreaService get() = RelateToAreaService()
}
