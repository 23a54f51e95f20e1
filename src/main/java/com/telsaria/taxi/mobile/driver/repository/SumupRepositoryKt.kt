/*
 * Exposes one shared SumupRepository, built on first read of sumupRepository.
 */
package com.telsaria.taxi.mobile.driver.repository

/**
 * Default lazy is synchronized, so concurrent first reads create one instance.
 */
private val sumupRepositoryDelegate = lazy { SumupRepository() }

val sumupRepository: SumupRepository by sumupRepositoryDelegate
