/*
 * After a 1500 ms suspension, hides the activity's progress indicator.
 */
package com.telsaria.taxi.mobile.driver.ui

import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import kotlinx.coroutines.delay

internal suspend fun jobSeenFlow(activity: MainActivity) {
    delay(1500)
    activity.hideProgress()
}
