package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

/**
 * Resolved through repositoryInjector on first access, so the injector must be ready before this
 * is read.
 */
val scheduledJobsRepository: ScheduledJobsRepository by lazy { repositoryInjector.scheduledJobsRepository }
