package com.telsaria.taxi.mobile.driver.service

import android.location.Location
import com.telsaria.taxi.mobile.driver.repository.locationRepository

/**
 * Stores the given location in the local database through the location repository.
 */
suspend fun saveLocationInDb(location: Location) = locationRepository.saveLocationInDb(location)
