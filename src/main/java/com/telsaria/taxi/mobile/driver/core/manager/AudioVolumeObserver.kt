/*
 * Keeps the app's stored sound volume in step with the device's music stream, and plays the app's
 * two ringtones. After registerAudioVolumeObserver runs, any change under the system settings URI
 * makes onChange store a bucketed volume ratio in preferences and pass it to the single listener.
 * The same call builds both ringtones, which unregisterAudioVolumeObserver stops and drops.
 * onNotificationEvent turns a stored per-event setting into a sound, a vibration or both, and
 * setCurrentVolume and initSoundsVolume scale a ratio back onto the music stream.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import android.content.Context
import android.database.ContentObserver
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.provider.Settings

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.is26Api
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isTrue

/**
 * Callbacks are posted to the main looper, so onChange and the listener it calls run on the main
 * thread.
 */
object AudioVolumeObserver : ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * Both ringtones are null until registerAudioVolumeObserver runs and again after
     * unregisterAudioVolumeObserver, so every play and stop call below uses safe calls and does
     * nothing in between.
     */
    private var allocationRingtone: Ringtone? = null
    private var notificationRingtone: Ringtone? = null

    /**
     * This is fetched from the system on each access rather than held, so the object keeps no
     * reference to the service.
     */
    private val audioManager: AudioManager
        get() = App.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Only one listener is held, and addListener replaces any earlier one.
     */
    private var volumeChangeListener: OnVolumeChangeListener? = null

    /**
     * This fires for any system setting change, not only volume, so the stored ratio is rewritten
     * each time. The ratio is read twice, once for preferences and once for the listener.
     */
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        // Update app settings
        PreferencesManager.AppSettings.Audio.soundVolume = currentVolumeRatio

        volumeChangeListener?.onVolumeChanged(currentVolumeRatio)
    }

    private val currentVolumeRatio: Float
        get() {
            // Branch order matters where ranges touch: 0.37 and 0.62 both land in the 0.5 bucket
            // because that range is tested first. For example, 7 of 15 gives 0.467 and so 0.5, 14
            // of 15 gives 0.933 and so 0.75, and only a ratio above 0.99 gives 1.
            val ratio = getCurrentVolume().toFloat() / getMaxVolume()
            return when (ratio) {
                0f -> 0F
                in 0.37f..0.62F -> 0.5F
                in 0F..0.37F -> 0.25F
                in 0.62F..0.99F -> 0.75F
                else -> 1F
            }
        }

    /**
     * The second argument also watches descendant URIs, so changes to individual settings reach
     * onChange.
     */
    fun registerAudioVolumeObserver() {
        App.instance.contentResolver
            .registerContentObserver(Settings.System.CONTENT_URI, true, this)
        // Looping is only set when is28Api holds; otherwise the allocation sound plays once for
        // each play call.
        allocationRingtone =
            RingtoneManager.getRingtone(app, Uri.parse(Config.Audio.JOB_ALLOCATED_SOUND_URI))
                .also { ringtone ->
                    if (is28Api) ringtone.isLooping = true
                    ringtone.audioAttributes = createAudioAttributes()
                }
        notificationRingtone =
            RingtoneManager.getRingtone(app, Uri.parse(Config.Audio.DEFAULT_NOTIFICATION_SOUND_URI))
                .apply {
                    audioAttributes = createAudioAttributes()
                }
    }

    /**
     * Both ringtones use media usage, so their loudness follows the music stream that this object
     * reads and sets.
     */
    private fun createAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build()
    }

    fun unregisterAudioVolumeObserver() {
        App.instance.contentResolver.unregisterContentObserver(this)
        allocationRingtone?.stop()
        allocationRingtone = null
        notificationRingtone?.stop()
        notificationRingtone = null
    }

    /**
     * The start is skipped while the ringtone is already playing, so repeated new-job events do
     * not restart it.
     */
    private fun playAllocatedSound() {
        if (allocationRingtone?.isPlaying.isFalse()) {
            allocationRingtone?.playSound()
        }
    }

    fun playNotificationSound() {
        notificationRingtone?.playSound()
    }

    /**
     * The user's sound switch is read at every play, so turning it off takes effect from the next
     * event without re-registering.
     */
    private fun Ringtone.playSound() {
        if (PreferencesManager.AppSettings.Audio.isSoundEnabled) {
            play()
        }
    }

    fun stopAllocationSound() {
        Logger.v("stopAllocationSound, ringtone exist: ${allocationRingtone != null}, " +
                "is playing: ${allocationRingtone?.isPlaying.isTrue()}")
        if (allocationRingtone?.isPlaying.isTrue()) {
            allocationRingtone?.stop()
        }
    }

    /**
     * soundSettingPrefs is a preference key, and a key with no stored setting returns before
     * anything plays. The setting is matched by substring against the localized option labels, so
     * one value can ask for both sound and vibration. Only the new-job key uses the allocation
     * ringtone.
     */
    fun onNotificationEvent(soundSettingPrefs: String) {
        Logger.v("onNotificationEvent, soundSettingPrefs: $soundSettingPrefs")
        val soundSetting =
            PreferencesManager.AppSettings.Audio.Notification.getSetting(soundSettingPrefs) ?: return
        if (soundSetting.contains(getString(R.string.soundsNotificationSettingsFragment_soundOption))) {
            if(soundSettingPrefs == "SOUND_NEW_JOB_RECEIVED") {
                playAllocatedSound()
            } else {
                playNotificationSound()
            }
        }
        if (soundSetting.contains(getString(R.string.soundsNotificationSettingsFragment_vibrationOption))) {
            if (is26Api) {
                // Both branches vibrate for 100 ms; the effect form is used only when is26Api
                // holds.
                app.vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                (app.vibrator.vibrate(100L))
            }
        }
    }

    private fun getCurrentVolume() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    private fun getMaxVolume() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    /**
     * The product is truncated, so with a maximum of 15, a ratio of 0.75 sets the volume to 11.
     */
    fun setCurrentVolume(volumeRatio: Float) {
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            (getMaxVolume() * volumeRatio).toInt(),
            AudioManager.FLAG_PLAY_SOUND or AudioManager.FLAG_SHOW_UI
        )
    }

    /**
     * This applies the stored ratio with no flags, so no volume panel or feedback sound appears. A
     * stored 0.25 with a maximum of 15 gives 3.
     */
    fun initSoundsVolume() {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volumeRatio = PreferencesManager.AppSettings.Audio.soundVolume
        val targetVolume = (volumeRatio * maxVolume).toInt()
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
    }

    fun addListener(volumeChangeListener: OnVolumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener
    }

    fun clearListener() {
        volumeChangeListener = null
    }

    interface OnVolumeChangeListener {
        fun onVolumeChanged(volumeRatio: Float)
    }
}
