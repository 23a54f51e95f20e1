package com.telsaria.taxi.mobile.driver.repository

/**
 * Single shared instance, created on first access.
 */
val addressSearchRepository: AddressSearchRepository by lazy { AddressSearchRepository() }
