/*
 * Backs a dialog for one news item: it emits that item at construction, and readNews marks it read
 * in the repository before emitting NewsHasBeenRead.
 */
package com.telsaria.taxi.mobile.driver.ui.news.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import com.telsaria.taxi.mobile.driver.repository.getNewsRepository

class MandatoryNewsDialogViewModel(
    private val driverNews: DriverNews
) : BaseViewModel() {

    init {
        sendState(State.ShowNewsState(driverNews))
    }

    fun readNews() {
        launch {
            getNewsRepository().readNews(driverNews.id)
            // Emitted only after the repository's readNews call returns, so the UI hears of it
            // after that call.
            sendState(State.NewsHasBeenRead)
        }
    }

    sealed class State : ScreenState() {
        class ShowNewsState(val news: DriverNews) : State()
        object NewsHasBeenRead: State()
    }
}
