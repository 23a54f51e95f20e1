package com.telsaria.taxi.mobile.driver.repository

/**
 * Target: Handy call to bean by lazy
 */
val statementsRepository: StatementsRepository by lazy {
    // Lazy creates one shared instance, built on first read and reused afterwards.
    StatementsRepository()
}
