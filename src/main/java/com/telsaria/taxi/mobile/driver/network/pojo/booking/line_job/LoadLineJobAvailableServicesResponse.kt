/*
 * Carries the LineJobService entries returned as available for line jobs.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job

import com.telsaria.taxi.mobile.driver.db.data.LineJobService

data class LoadLineJobAvailableServicesResponse(val services: List<LineJobService>)
