package com.telsaria.taxi.mobile.driver.repository

/**
 * Created on first access and then shared; Kotlin's lazy is thread-safe by default.
 */
val voipRepository by lazy { VoipRepository() }
