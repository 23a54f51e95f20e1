package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only ScreenState.Success values to the wrapped collector and silently drops every other
 * value.
 */
class SuccessStateFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is ScreenState.Success<*>) {
            collector.emit(value)
        }
    }
}
