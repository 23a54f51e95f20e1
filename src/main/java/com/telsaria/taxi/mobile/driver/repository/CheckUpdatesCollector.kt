/*
 * Handles download state updates from the update repository. When a DownloadEnd state arrives, it
 * records the preload build number from the earlier check response and then sends device info.
 * Every other state is ignored.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateResponse
import kotlinx.coroutines.flow.FlowCollector

private class CheckUpdatesCollector(
    private val repository: UpdateRepository,
    private val response: RestResponse<CheckUpdateResponse>
) : FlowCollector<ScreenState> {

    override suspend fun emit(value: ScreenState) {
        when(value) {
            is UpdateRepository.State.DownloadEnd -> {
                // This assumes the check response was a Success with non-null data and preload
                // fields; anything else throws here.
                repository.updatePreloadMetaData((response as RestResponse.Success<CheckUpdateResponse>).data!!.preload!!.buildNumber)
                repository.sendDeviceInfo()
            }
        }
    }
}
