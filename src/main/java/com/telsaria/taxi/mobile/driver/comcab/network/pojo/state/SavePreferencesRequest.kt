package com.telsaria.taxi.mobile.driver.comcab.network.pojo.state

import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.AllocationPreferences

data class SavePreferencesRequest(val preferences: AllocationPreferences)
