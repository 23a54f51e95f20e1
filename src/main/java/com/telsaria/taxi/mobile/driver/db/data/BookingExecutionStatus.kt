/*
 * Records a job status together with the time it was set.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.os.Parcelable
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * The default date is read from TimeProvider each time an instance is built without one, and
 * Parcelize lets it travel in a Bundle.
 */
@Parcelize
class BookingExecutionStatus(
    val status: JobStatus,
    val date: Date = TimeProvider.date
) : Parcelable
