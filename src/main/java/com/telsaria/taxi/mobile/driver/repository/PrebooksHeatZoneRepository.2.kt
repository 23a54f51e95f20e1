package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

/**
 * Resolved through repositoryInjector on first access, so the injector must be configured before
 * anything reads this property.
 */
val prebooksHeatZoneRepository: PrebooksHeatZoneRepository by lazy { repositoryInjector.prebooksHeatZoneRepository }
