/*
 * Holds one app event for a notification screen and marks it read through appEventRepository when
 * the ViewModel is cleared, which happens once its owner is gone for good.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.repository.appEventRepository

class NotificationFragmentViewModel(
        val message: AppEventMessage
) : BaseViewModel() {

    override fun onCleared() {
        Logger.d("onCleared, mark message as read: $message")
        // This runs before super.onCleared() and is not launched in a coroutine.
        appEventRepository.markAppEventsAsRead(message)
        super.onCleared()
    }
}
