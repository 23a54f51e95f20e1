/*
 * Shows an in-app notification banner as a fragment in the main layout, replacing any banner
 * already shown there.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import androidx.fragment.app.FragmentActivity

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.ui.main.NotificationFragment

fun FragmentActivity.dismissNotification() {
    Logger.d("Dismiss notification")
    supportFragmentManager.findFragmentById(R.id.mainActivity_notificationLayout)
            ?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
}

fun FragmentActivity.showNotification(message: AppEventMessage) {
    Logger.d("Show notification, id=${message.id}")
    // Removing the old banner first leaves only the new one in the container.
    dismissNotification()
    supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_notification_enter, R.anim.anim_notification_exit)
            .add(R.id.mainActivity_notificationLayout, NotificationFragment.create(message))
            .commitAllowingStateLoss()

    // Passes on the notification preference of the message's group once the banner transaction is
    // queued.
    AudioVolumeObserver.onNotificationEvent(message.group.notificationPref)
}
