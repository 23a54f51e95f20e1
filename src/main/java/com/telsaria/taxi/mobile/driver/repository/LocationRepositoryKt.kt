/*
 * Builds one shared LocationRepository on first access, then reuses it.
 */
package com.telsaria.taxi.mobile.driver.repository

val locationRepository: LocationRepository by lazy { LocationRepository() }
