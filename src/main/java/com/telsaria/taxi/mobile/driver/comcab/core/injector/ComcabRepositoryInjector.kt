/*
 * Supplies the Comcab implementations behind each repository and service property that
 * RepositoryInjector declares. Each repository is built lazily on first access and then reused for
 * the life of this injector. Kotlin's default lazy is synchronized, so threads that race on the
 * first read still share one instance.
 */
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

class ComcabRepositoryInjector : RepositoryInjector() {

    override val stateRepository by lazy { ComcabStateRepository() }

    override val bookingRepository by lazy { ComcabBookingRepository() }

    /**
     * Unlike the lazy properties, this custom getter builds a new ComcabRelateToAreaService on
     * every read, so callers share no state through it.
     */
    override val relateToAreaService: ComcabRelateToAreaService get() = ComcabRelateToAreaService()

    override val instructionRepository by lazy { ComcabInstructionRepository() }

    override val scheduledJobsRepository by lazy { ComcabScheduledJobsRepository() }

    override val chatRepository by lazy { ComcabChatRepository() }

    override val loginRepository by lazy { ComcabLoginRepository() }


    override val lineJobRepository by lazy { ComcabLineJobRepository() }


}
