/*
 * Requests raw update data from the given offset, identified by the device's Android ID.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateRequest

import okhttp3.ResponseBody

/**
 * Returns the body without parsing it.
 */
internal suspend fun UpdateRepository.preloadUpdateRequest(offset: Long): ResponseBody {
    return api.UPDATE
            .preload(UpdateRequest(PreferencesManager.Common.ApplicationInfo.androidId, offset))
}
