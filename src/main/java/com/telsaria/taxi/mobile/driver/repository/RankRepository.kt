package com.telsaria.taxi.mobile.driver.repository

/**
 * Created on first access and then shared; Kotlin's lazy is synchronized by default, so only one
 * instance exists.
 */
val rankRepository: RankRepository by lazy { RankRepository() }
