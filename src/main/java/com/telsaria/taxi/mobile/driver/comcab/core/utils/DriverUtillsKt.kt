/*
 * A null settings value gives null, but settings of any other type throw.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.utils

import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabDriverSettings
import com.telsaria.taxi.mobile.driver.db.data.Driver

val Driver.comcabSettings: ComcabDriverSettings?
    get() = settings as ComcabDriverSettings?
