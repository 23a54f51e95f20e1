/*
 * Registers the app's notification channels, then builds and posts system notifications.
 * Construction creates two channels: a high-priority one with vibration and sound, and a default
 * one with neither. The controller must therefore exist before anything is posted to those channel
 * ids. buildNotification assembles an auto-cancelling notification that opens the main activity by
 * default, and showNotification posts it under a fresh id from an in-memory counter.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.injector.activityInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.is26Api

import java.util.concurrent.atomic.AtomicInteger

class NotificationController(private val context: Context) {

    companion object {
        private const val SHOW_MESSAGE_SCREEN = "SHOW_MESSAGE_SCREEN"
    }

    /**
     * getSystemService can yield null, so every use goes through a safe call and quietly does
     * nothing in that case.
     */
    private val notificationManager by lazy { ContextCompat.getSystemService(context, NotificationManager::class.java) }

    /**
     * Ids start at 1 and grow with each post, so a notification is added beside earlier ones
     * rather than replacing them; the count restarts with every new controller.
     */
    private val counter = AtomicInteger(1)

    init {
        createChannel(
                channelId = context.getString(R.string.notificationService_channelId),
                channelName = context.getString(R.string.notificationService_channelName),
                isHighPriority = true,
                vibrationEnabled = true,
                soundEnabled = true
        )
        createChannel(
                channelId = context.getString(R.string.locationService_channelId),
                channelName = context.getString(R.string.locationService_channelName)
        )
    }

    fun buildNotification(
            channelId: String,
            contentTitle: String,
            contentText: String,
            vibrationEnabled: Boolean = false,
            soundEnabled: Boolean = false,
            pendingIntent: PendingIntent = createDefaultPendingIntent(context)
    ): Notification {
        val builder =
                NotificationCompat.Builder(context, channelId)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .apply {
                            if (vibrationEnabled) {
                                // The pattern waits 0 ms, then vibrates for 500 ms.
                                setVibrate(longArrayOf(0, 500))
                            }
                            if (soundEnabled) {
                                setSound(Uri.parse(Config.Audio.DEFAULT_NOTIFICATION_SOUND_URI))
                            }
                        }
        return builder.build()
    }

    fun showNotification(notification: Notification) {
        notificationManager?.notify(counter.getAndIncrement(), notification)
    }

    fun clearAllNotifications() {
        notificationManager?.cancelAll()
    }

    private fun createChannel(
            channelId: String,
            channelName: String,
            isHighPriority: Boolean = false,
            vibrationEnabled: Boolean = false,
            soundEnabled: Boolean = false
    ) {
        // A channel is created only when is26Api holds and the id is not yet registered, so an
        // existing channel keeps its first settings even if these arguments change.
        if (is26Api && notificationManager?.getNotificationChannel(channelId) == null) {
            val importance = if (isHighPriority) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
            notificationManager?.createNotificationChannel(
                    NotificationChannel(channelId, channelName, importance).apply {
                        enableVibration(vibrationEnabled)
                        // A null sound makes the channel silent.
                        setSound(if (soundEnabled) Uri.parse(Config.Audio.DEFAULT_NOTIFICATION_SOUND_URI) else null, null)
                    }
            )
        }
    }

    private fun createDefaultPendingIntent(context: Context): PendingIntent {
        Logger.v("createDefaultPendingIntent ${activityInjector.mainActivityClass.simpleName}")
        val notificationIntent = Intent(context, activityInjector.mainActivityClass).apply {
            // SINGLE_TOP with CLEAR_TOP reuses a running main activity and drops anything above
            // it, instead of stacking a new copy.
            flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            removeExtra(SHOW_MESSAGE_SCREEN)
        }
        val pendingIntent = createPendingIntent(context, notificationIntent)
        Logger.v("createDefaultPendingIntent")
        return pendingIntent
    }

    /**
     * Request code 0 gives every default intent the same identity, so FLAG_UPDATE_CURRENT
     * overwrites the previous one's extras; FLAG_IMMUTABLE is required on Android 12 and later
     * unless FLAG_MUTABLE is set.
     */
    private fun createPendingIntent(context: Context, notificationIntent: Intent): PendingIntent =
            PendingIntent.getActivity(
                    context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
}
