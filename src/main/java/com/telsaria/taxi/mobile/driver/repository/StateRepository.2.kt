package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.app

/**
 * Target: Handy call to bean by lazy
 */
val stateRepository: StateRepository by lazy {
    // Resolved on first access, so app and its repositoryInjector must be initialised before
    // anything reads stateRepository.
    app.repositoryInjector.stateRepository
}
