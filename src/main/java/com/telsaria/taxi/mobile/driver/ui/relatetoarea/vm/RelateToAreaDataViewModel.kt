package com.telsaria.taxi.mobile.driver.ui.relatetoarea.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.RelateToAreaEvent
import com.telsaria.taxi.mobile.driver.service.RelateToAreaService

/**
 * Data of one relate-to-area dialog: the event it shows and the service's countdown (-1 when
 * none runs).
 */
class RelateToAreaDataViewModel(val event: RelateToAreaEvent) : BaseViewModel() {

    val countdownFlow: LiveData<Int> = RelateToAreaService.eventCountdown.asLiveData()

    init {
        sendState(ScreenState.Success(event))
    }

    fun eventHandled() {
        RelateToAreaService.eventHandled(event.copy(handled = true))
    }
}
