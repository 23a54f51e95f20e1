/*
 * Records a stability issue event of the given type through the stability issues repository.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue
import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository

suspend fun reportGpsNetworkIssue(type: StabilityIssue.Type) =
    stabilityIssuesRepository.issueEvent(type)
