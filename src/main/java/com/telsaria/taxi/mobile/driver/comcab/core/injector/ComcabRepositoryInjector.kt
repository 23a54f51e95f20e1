package com.telsaria.taxi.mobile.driver.comcab.core.injector

import com.telsaria.taxi.mobile.driver.comcab.repository.ComcabBookingRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.ComcabChatRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.ComcabInstructionRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.ComcabLineJobRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.ComcabLoginRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.ComcabScheduledJobsRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.ComcabStateRepository
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabRelateToAreaService
import com.telsaria.taxi.mobile.driver.core.injector.RepositoryInjector

/**
 * Supplies the Comcab repository implementations in place of the base ones. Each repository is
 * built on first use and the same instance is returned for the lifetime of this injector, so all
 * callers share its state.
 */
class ComcabRepositoryInjector : RepositoryInjector() {

    private val stateRepository by lazy { ComcabStateRepository() }
    override fun getStateRepository(): ComcabStateRepository = stateRepository

    private val bookingRepository by lazy { ComcabBookingRepository() }
    override fun getBookingRepository(): ComcabBookingRepository = bookingRepository

    /**
     * Unlike the repositories, this returns a new service instance on every call, so nothing is
     * shared between callers.
     */
    override fun getRelateToAreaService(): ComcabRelateToAreaService = ComcabRelateToAreaService()

    private val instructionRepository by lazy { ComcabInstructionRepository() }
    override fun getInstructionRepository(): ComcabInstructionRepository = instructionRepository

    private val scheduledJobsRepository by lazy { ComcabScheduledJobsRepository() }
    override fun getScheduledJobsRepository(): ComcabScheduledJobsRepository = scheduledJobsRepository

    private val chatRepository by lazy { ComcabChatRepository() }
    override fun getChatRepository(): ComcabChatRepository = chatRepository

    private val loginRepository by lazy { ComcabLoginRepository() }
    override fun getLoginRepository(): ComcabLoginRepository = loginRepository


    private val lineJobRepository by lazy { ComcabLineJobRepository() }
    override fun getLineJobRepository(): ComcabLineJobRepository = lineJobRepository


}
