/*
 * Names the finished job by id along with the driver status to report.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus

import java.util.UUID

open class FinishJobRequest(val jobId: UUID, val driverStatus : DriverStatus)
