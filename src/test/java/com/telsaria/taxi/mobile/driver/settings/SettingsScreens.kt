package com.telsaria.taxi.mobile.driver.settings

import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.testing.AppTest

/** Menu → Settings, then each row in turn as the driver taps them (a row is tapped once it is shown and active). */
fun AppTest.openSettings(vararg rows: Int) {
    openMenuItem(R.string.mainMenuFragment_settings)
    for (row in rows) {
        waitUntil("settings row") { activity.findViewById<View>(row)?.let { it.isShown && it.hasOnClickListeners() } == true }
        click(row)
    }
}
