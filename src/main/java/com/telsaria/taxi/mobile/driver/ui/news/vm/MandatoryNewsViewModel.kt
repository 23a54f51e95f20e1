/*
 * Watches the repository's mandatory news flow and, on each non-null emission, re-reads its first
 * value and, after 500 ms, emits it as ShowMandatoryNewsState; showMandatoryNewsIfExist may also
 * be called directly.
 */
package com.telsaria.taxi.mobile.driver.ui.news.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import com.telsaria.taxi.mobile.driver.repository.getNewsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull

class MandatoryNewsViewModel: BaseViewModel() {

    init {
        launch {
            getNewsRepository()
                .mandatoryNewsFlow
                .filterNotNull()
                .collect {
                    // The collected value is ignored; each emission launches a separate lookup, so
                    // rapid emissions can send several states.
                    showMandatoryNewsIfExist()
                }
        }
    }

    fun showMandatoryNewsIfExist() {
        launch {
            val mandatoryNews = getNewsRepository()
                .mandatoryNewsFlow.firstOrNull() ?: return@launch
            delay(500)
            sendState(State.ShowMandatoryNewsState(mandatoryNews))
        }
    }

    sealed class State: ScreenState() {
        class ShowMandatoryNewsState(val news: DriverNews): State()
    }
}
