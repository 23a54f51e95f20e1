/*
 * Sends stability issues repeatedly until the calling scope is cancelled.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runStabilityIssueScheduler() {
    while (isActive) {
        stabilityIssuesRepository.sendStabilityIssue()
        // 5 * 60 * 1000 = 300000 ms, five minutes between sends.
        delay(5 * 60 * 1000L)
    }
}
