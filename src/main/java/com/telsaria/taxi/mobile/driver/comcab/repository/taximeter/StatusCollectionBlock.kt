/*
 * Collects the shared repository's taximeter status, skipping consecutive duplicates, and hands
 * each change to a StatusCollector that writes the result into status.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class StatusCollectionBlock(private val status: Ref.ObjectRef<TaximeterStatus>) {

    suspend fun execute(scope: CoroutineScope) {
        val flow = taximeterPollRepository.taximeterStatus.distinctUntilChanged()
        flow.collect(StatusCollector(status, scope))
    }
}
