/*
 * Forwards every screen state emitted into this collector to the repository's update flow.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateCollector(private val repository: UpdateRepository) : FlowCollector<ScreenState> {
    override suspend fun emit(value: ScreenState) {
        repository._updateFlow.emit(value)
    }
}
