/*
 * Extends the shared common settings with allocation and POS settings, either of which may be
 * null, plus empty time, taxicard button and meter price request options.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.settings

import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.settings.CommonSettings

class ComcabCommonSettings(
    val preferences: AllocationPreferences? = null,
    val posSettings: PosSettings? = null,
    val showEmptyTime: Boolean,
    val taxicardButtonDisplayPeriod: Int,
    val meterPriceRequestStatuses: List<JobStatus>
) : CommonSettings()
