/*
 * Polls for app updates until the scope is cancelled, using the Google Play check on Google Play
 * builds and checkUpdates otherwise.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.isGooglePlayBuild
import com.telsaria.taxi.mobile.driver.repository.updateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runUpdateJob() {
    while (isActive) {
        if (isGooglePlayBuild()) updateRepository.checkGooglePlayUpdates()
        else updateRepository.checkUpdates()
        // The remote rate is in seconds, so 60 becomes 60000 ms.
        delay(PreferencesManager.Common.Remote.Schedulers.updateAppPollingRateSeconds * 1000L)
    }
}
