/*
 * Turns a location flow into a Boolean flow, emitting, per location and in order, whether it is a
 * mock.
 */
package com.telsaria.taxi.mobile.driver.service

import android.location.Location
import com.telsaria.taxi.mobile.driver.core.utils.isMockLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun locationIssueFlow(locations: Flow<Location>): Flow<Boolean> = flow {
    locations.collect { emit(it.isMockLocation) }
}
