/*
 * Holds a date range; both ends default to the moment the object is created.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import java.util.Date

data class FilterPeriod(
    val startDate: Date = Date(),
    val endDate: Date = Date()
)
