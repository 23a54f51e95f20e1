/*
 * Tells the stability issues repository that a test push arrived.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository

suspend fun handleTestPushReceived() {
    stabilityIssuesRepository.testPushReceived()
}
