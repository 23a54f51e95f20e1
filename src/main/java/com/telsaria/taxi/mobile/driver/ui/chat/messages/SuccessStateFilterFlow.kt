package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a ScreenState flow so collectors see only Success states; the element type stays
 * ScreenState, so callers still cast.
 */
class SuccessStateFilterFlow(private val flow: Flow<ScreenState>) : Flow<ScreenState> {

    override suspend fun collect(collector: FlowCollector<ScreenState>) {
        flow.collect(SuccessStateFilterCollector<ScreenState>(collector))
    }
}
