/*
 * Wraps a list of stability issue records so they are sent together in one request.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.stability

import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue

data class StabilityIssuesRequest(val issues: List<StabilityIssue>)
