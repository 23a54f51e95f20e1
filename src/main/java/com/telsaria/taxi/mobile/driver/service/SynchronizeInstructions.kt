/*
 * Keeps instructions in sync by calling the repository once, then again after each polling
 * interval taken from remote preferences; it also exposes a one-off sync.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.collectInstructions() {
    if (!isActive) return
    instructionRepository.synchronizeInstructionsAsync()
    while (true) {
        // The rate is re-read on every pass, so a changed setting applies to the next wait; for
        // example, 30 seconds gives a 30000 ms delay.
        delay(PreferencesManager.Common.Remote.Schedulers.instructionsPollingRateSeconds * 1000L)
        if (!isActive) return
        instructionRepository.synchronizeInstructionsAsync()
    }
}

suspend fun syncInstructions() = instructionRepository.synchronizeInstructionsAsync()
