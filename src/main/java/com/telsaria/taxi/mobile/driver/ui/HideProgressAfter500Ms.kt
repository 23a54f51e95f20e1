/*
 * Suspends only 500 ms, then hides the activity's progress indicator.
 */
package com.telsaria.taxi.mobile.driver.ui

import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import kotlinx.coroutines.delay

internal suspend fun emptyDriverFlow(activity: MainActivity) {
    delay(500)
    activity.hideProgress()
}
