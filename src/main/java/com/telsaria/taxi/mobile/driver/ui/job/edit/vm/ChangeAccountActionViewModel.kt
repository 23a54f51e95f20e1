/*
 * Adds no behaviour of its own; it only replaces the base state holder with a LiveEvent that
 * delivers each event once.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel

class ChangeAccountActionViewModel : BaseViewModel() {
    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }
}
