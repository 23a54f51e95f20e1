/*
 * Turns a stream of mock-location flags into stability issue records; only true values record an
 * issue, and false values are ignored.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue
import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository
import kotlinx.coroutines.flow.FlowCollector

object MockLocationIssueCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each true emission calls issueEvent again; this collector does no deduplication.
        if (value) {
            stabilityIssuesRepository.issueEvent(StabilityIssue.Type.MOCK_LOCATION)
        }
    }
}
