/*
 * Suspends until the shared location live data holds a value, returns that first location, then
 * stops observing.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import android.location.Location

import androidx.lifecycle.asFlow

import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData

import kotlinx.coroutines.flow.first

class LocationFirstLookup {

    suspend operator fun invoke(): Location {
        return LocationLiveData.asFlow().first()
    }
}
