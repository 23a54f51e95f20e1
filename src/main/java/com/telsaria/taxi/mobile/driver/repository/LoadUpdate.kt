/*
 * Asks the update API to load the update file from a given offset, wrapped as a suspend function
 * of a coroutine scope that it never uses.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateRequest
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

private class LoadUpdate(
    private val repository: UpdateRepository,
    private val offset: Long
) : suspend (CoroutineScope) -> ResponseBody? {

    override suspend fun invoke(scope: CoroutineScope): ResponseBody? {
        // The device is identified by the Android ID stored in preferences. The body is nullable,
        // so callers must handle a missing body.
        return repository.api.UPDATE.load(
            request = UpdateRequest(
                deviceId = PreferencesManager.Common.ApplicationInfo.androidId,
                offset = offset
            )
        )
    }
}
