package com.telsaria.taxi.mobile.driver.ui

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState

/**
 * Default extra action for ActionStateObserver; accepts every state and does nothing, so only the
 * shared progress handling runs.
 */
private object NonNullScreenStateHandler : (ScreenState) -> Unit {
    override fun invoke(screenState: ScreenState) {
        // по умолчанию дополнительное действие не выполняется
    }
}
