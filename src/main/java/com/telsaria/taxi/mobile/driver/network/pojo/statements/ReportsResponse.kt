/*
 * Response body carrying a list of reports.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.statements

import com.telsaria.taxi.mobile.driver.db.data.Report

data class ReportsResponse(val reports: List<Report>)
