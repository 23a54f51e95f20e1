/*
 * Requests a test push three times, waiting three minutes after each, then reports the push as not
 * received.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository
import kotlinx.coroutines.delay

suspend fun sendTestPush() {
    repeat(3) {
        stabilityIssuesRepository.requestTestPush()
        delay(3 * 60 * 1000L)
    }
    stabilityIssuesRepository.testPushNotReceived()
}
