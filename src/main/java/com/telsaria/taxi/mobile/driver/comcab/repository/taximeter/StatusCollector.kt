/*
 * Logs each status it receives and waits for the first one that is not NotInitialized.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import com.telsaria.taxi.mobile.driver.core.log.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

internal class StatusCollector(
    private val status: Ref.ObjectRef<TaximeterStatus>,
    private val scope: CoroutineScope
) : FlowCollector<TaximeterStatus> {

    override suspend fun emit(value: TaximeterStatus) {
        Logger.d("checkTaximeterAvailable: received status ${value.name}")
        // NotInitialized keeps waiting; any other status is stored in the shared reference and the
        // scope is cancelled to stop waiting.
        if (value != TaximeterStatus.NotInitialized) {
            status.element = value
            scope.cancel()
        }
    }
}
