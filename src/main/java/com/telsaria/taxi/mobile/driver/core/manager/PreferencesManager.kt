/*
 * Keeps the driver app's settings in four SharedPreferences stores: app settings, a common store,
 * a remote store and an encrypted store for login data, each opened by the private helper
 * functions at the end. The nested objects group typed properties. Their getters read the store
 * with a hard-coded or config-supplied default, and their setters write through an editor, some
 * with synchronous commit and others with asynchronous apply. A few properties cache the value in
 * a backing field, read once when their object is first touched, so the cache and the store agree
 * only while every write goes through the setter. ApplicationInfo.initInfo seeds the common store
 * from bundled property files, Common.clear resets session data across several groups, and
 * AllocationBackStack is the one group kept only in memory.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getPackageInfo
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.NavigatorType
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.settings.CreditCardSettings
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZoneSortType
import java.io.BufferedReader
import java.io.InputStreamReader
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.UUID
import kotlin.io.use

object PreferencesManager {

    /**
     * Device-level preferences in the _app_settings store. Common.clear and the groups it calls
     * never touch this store, and within this object only clear empties it.
     */
    object AppSettings {

        /**
         * Opened on first use by any property of AppSettings or its nested objects, which all
         * share this one store through the enclosing object's scope.
         */
        private val prefs by lazy { appSettings() }

        private const val NIGHT_MODE = "NIGHT_MODE"

        /**
         * Wipes every key in the app settings store, then restores nightMode through its setter.
         * That setter reapplies the mode to AppCompatDelegate and writes the key back, so after
         * clear the in-memory store holds only the night mode key.
         */
        fun clear() {
            with(prefs.edit()) {
                clear()
                apply()
            }
            // On API 28 and above the default follows the system; below that it is 0. This matches
            // the getter's default, so the value written here equals what an empty store would
            // return.
            nightMode = if (is28Api) MODE_NIGHT_FOLLOW_SYSTEM else 0
        }

        /**
         * Reading only returns the stored mode and does not apply it; only assigning through the
         * setter calls AppCompatDelegate.setDefaultNightMode.
         */
        var nightMode: Int
            get() {
                return prefs.getInt(NIGHT_MODE, if (is28Api) MODE_NIGHT_FOLLOW_SYSTEM else 0)
            }
            set(value) {
                // The mode is applied before it is persisted, so the UI change takes effect even
                // though the write itself is asynchronous via apply.
                AppCompatDelegate.setDefaultNightMode(value)
                with(prefs.edit()) {
                    putInt(NIGHT_MODE, value)
                    apply()
                }
            }

        object Audio {

            private const val ENABLE_SOUNDS = "ENABLE_SOUNDS"
            private const val SOUNDS_VOLUME = "SOUNDS_VOLUME"

            /**
             * Defaults to true. The setter uses commit, so the write finishes on the calling
             * thread before it returns, unlike soundVolume, which uses apply.
             */
            var isSoundEnabled: Boolean
                get() {
                    return prefs.getBoolean(ENABLE_SOUNDS, true)
                }
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(ENABLE_SOUNDS, value)
                        commit()
                    }
                }

            /**
             * Defaults to 0.5. No clamping is done, so any float passed in is stored and returned
             * unchanged.
             */
            var soundVolume: Float
                get() {
                    return prefs.getFloat(SOUNDS_VOLUME, 0.5f)
                }
                set(value) {
                    with(prefs.edit()) {
                        putFloat(SOUNDS_VOLUME, value)
                        apply()
                    }
                }

            /**
             * The public constants are used directly as preference keys in the app settings store.
             * Each holds a display string chosen for that event, read with getSetting and written
             * with saveSetting.
             */
            object Notification {

                const val SOUND_NEW_JOB_RECEIVED = "SOUND_NEW_JOB_RECEIVED"
                const val SOUND_JOB_CHANGED = "SOUND_JOB_CHANGED"
                const val SOUND_DRIVER_CHAT = "SOUND_DRIVER_CHAT"
                const val SOUND_DROP_IN_5_EVENT = "SOUND_DROP_IN_5_EVENT"
                const val SOUND_APPLICATION_UPDATES = "SOUND_APPLICATION_UPDATES"
                const val SOUND_FIRST_TURN_IN_THE_RANK = "SOUND_FIRST_TURN_IN_THE_RANK"
                const val SOUND_OTHER_RANK_EVENTS = "SOUND_OTHER_RANK_EVENTS"
                const val SOUND_AUTOMATIC_STATUS = "SOUND_AUTOMATIC_STATUS"
                const val SOUND_AS_DIRECTED_TIME_IS_OVER = "SOUND_AS_DIRECTED_TIME_IS_OVER"
                const val SOUND_OTHER = "SOUND_OTHER"

                /**
                 * Returns the stored string for the key or a localized default. The new-job key
                 * defaults to the sound option and the vibration option joined by " | ", and every
                 * other key defaults to the sound option alone. For example, an untouched
                 * SOUND_JOB_CHANGED reads back as just the sound option text. Any string is
                 * accepted as prefsCode, not only these constants.
                 */
                fun getSetting(prefsCode: String): String? {
                    return if (prefsCode == SOUND_NEW_JOB_RECEIVED) {
                        prefs.getString(
                            prefsCode,
                            App.instance.getString(R.string.soundsNotificationSettingsFragment_soundOption) + " | " + App.instance.getString(
                                R.string.soundsNotificationSettingsFragment_vibrationOption
                            )
                        )
                    } else {
                        prefs.getString(
                            prefsCode,
                            App.instance.getString(R.string.soundsNotificationSettingsFragment_soundOption)
                        )
                    }
                }

                /**
                 * Stores the value verbatim with commit, replacing the default that getSetting
                 * would otherwise build for that key.
                 */
                fun saveSetting(prefsCode: String, value: String) {
                    with(prefs.edit()) {
                        putString(prefsCode, value)
                        commit()
                    }
                }

                /**
                 * True only for the two rank keys. The comparison is exact string equality, so a
                 * key with different case or spacing returns false.
                 */
                fun isRankNotificationSound(prefsCode: String): Boolean {
                    return prefsCode == SOUND_FIRST_TURN_IN_THE_RANK || prefsCode == SOUND_OTHER_RANK_EVENTS
                }
            }
        }

        /**
         * Toggles for drawing radius overlays. All nine default to true, so every overlay shows
         * until it is switched off, and every setter writes with apply.
         */
        object Debug {

            private const val SHOW_RADIUS_MANUAL_SW = "SHOW_RADIUS_MANUAL_SW"

            private const val SHOW_RADIUS_FARAWAY_FROM_PICK_UP = "SHOW_RADIUS_FARAWAY_FROM_PICK_UP"
            private const val SHOW_MAX_RADIUS_FINISH_ALLOWANCE =
                "SHOW_MAX_RADIUS_FINISH_ALLOWANCE"
            private const val SHOW_MIN_RADIUS_FINISH_ALLOWANCE =
                "SHOW_MIN_RADIUS_FINISH_ALLOWANCE"
            private const val SHOW_RADIUS_AWAY_FROM_DROP = "SHOW_RADIUS_AWAY_FROM_DROP"
            private const val SHOW_RADIUS_DROP_IN_5 = "SHOW_RADIUS_DROP_IN_5"
            private const val SHOW_RADIUS_AT_PICK_UP = "SHOW_RADIUS_AT_PICK_UP"
            private const val SHOW_RADIUS_AT_DROP_OFF = "SHOW_RADIUS_AT_DROP_OFF"
            private const val SHOW_RADIUS_AT_INTERMEDIATE = "SHOW_RADIUS_AT_INTERMEDIATE"

            var showRadiusManualSW: Boolean
                get() = prefs.getBoolean(SHOW_RADIUS_MANUAL_SW, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_RADIUS_MANUAL_SW, value)
                    apply()
                }

            var showRadiusAtPickUp: Boolean
                get() = prefs.getBoolean(SHOW_RADIUS_AT_PICK_UP, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_RADIUS_AT_PICK_UP, value)
                    apply()

                }
            var showRadiusAtIntermediate: Boolean
                get() = prefs.getBoolean(SHOW_RADIUS_AT_INTERMEDIATE, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_RADIUS_AT_INTERMEDIATE, value)
                    apply()
                }
            var showRadiusAtDropOff: Boolean
                get() = prefs.getBoolean(SHOW_RADIUS_AT_DROP_OFF, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_RADIUS_AT_DROP_OFF, value)
                    apply()
                }

            var showRadiusFarawayFromPickUp: Boolean
                get() = prefs.getBoolean(SHOW_RADIUS_FARAWAY_FROM_PICK_UP, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_RADIUS_FARAWAY_FROM_PICK_UP, value)
                    apply()
                }
            var showMaxRadiusFinishAllowance: Boolean
                get() = prefs.getBoolean(SHOW_MAX_RADIUS_FINISH_ALLOWANCE, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_MAX_RADIUS_FINISH_ALLOWANCE, value)
                    apply()
                }
            var showMinRadiusFinishAllowance: Boolean
                get() = prefs.getBoolean(SHOW_MIN_RADIUS_FINISH_ALLOWANCE, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_MIN_RADIUS_FINISH_ALLOWANCE, value)
                    apply()
                }
            var showRadiusAwayFromDrop: Boolean
                get() = prefs.getBoolean(SHOW_RADIUS_AWAY_FROM_DROP, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_RADIUS_AWAY_FROM_DROP, value)
                    apply()
                }
            var showRadiusDropIn5: Boolean
                get() = prefs.getBoolean(SHOW_RADIUS_DROP_IN_5, true)
                set(value) = with(prefs.edit()) {
                    putBoolean(SHOW_RADIUS_DROP_IN_5, value)
                    apply()
                }

        }

        /**
         * Layout and sizing preferences. The two public key constants let an
         * OnSharedPreferenceChangeListener compare the changed key against them.
         */
        object Display {

            const val CHANGE_STATUS_BUTTON_MODE = "CHANGE_STATUS_BUTTON_MODE"
            const val JOB_ACTION_BUTTONS_MODE = "JOB_ACTION_BUTTONS_MODE"

            private const val INITIATING_SCREEN = "INITIATING_SCREEN"
            private const val INITIATING_STATUS = "INITIATING_STATUS"

            private const val DIALOG_FONT_SIZE = "DIALOG_FONT_SIZE"

            private const val TOTAL_FONT_SIZE = "TOTAL_FONT_SIZE"
            private const val TIMER_FONT_SIZE = "TIMER_FONT_SIZE"
            private const val TAXIMETER_WIDGET_SCALE = "TAXIMETER_WIDGET_SCALE"

            private const val OVERLAY_WIDGET_ENABLE = "OVERLAY_WIDGET_ENABLE"

            /**
             * The default comes from app.config.display on each read, so a changed config affects
             * only users who never saved a value; a saved value always overrides it.
             */
            var changeStatusButtonMode: Int
                get() = prefs.getInt(CHANGE_STATUS_BUTTON_MODE, app.config.display.changeStatusButtonModeDefault)
                set(value) {
                    with(prefs.edit()) {
                        putInt(CHANGE_STATUS_BUTTON_MODE, value)
                        apply()
                    }
                }

            /**
             * Stored as the name string of the config's default screen. The !! relies on getString
             * returning the non-null default when the key is missing.
             */
            var initiatingScreen: String
                get() = prefs.getString(INITIATING_SCREEN, app.config.display.initiatingScreen.name)!!
                set(value) {
                    with(prefs.edit()) {
                        putString(INITIATING_SCREEN, value)
                        apply()
                    }
                }

            /**
             * Stored by the enum's id, not its name. The getter maps the id back with
             * IdEnum.getById and asserts non-null, so a stored id that matches no DriverStatus
             * makes this getter throw.
             */
            var initiatingStatus: DriverStatus
                get() = IdEnum.getById(
                    DriverStatus::class.java,
                    prefs.getString(INITIATING_STATUS, app.config.display.initiatingStatus.id)
                )!!
                set(value) {
                    with(prefs.edit()) {
                        putString(INITIATING_STATUS, value.id)
                        apply()
                    }
                }

            /**
             * Same pattern as initiatingScreen: a name string, with the config's value as the
             * default.
             */
            var jobActionButtonsMode: String
                get() = prefs.getString(JOB_ACTION_BUTTONS_MODE, app.config.display.jobActionButtonsMode.name)!!
                set(value) {
                    with(prefs.edit()) {
                        putString(JOB_ACTION_BUTTONS_MODE, value)
                        apply()
                    }
                }

            /**
             * Registers on the whole app settings store, so the listener is called for a write to
             * any key here, not only the two mode keys, and must check the key itself. The
             * platform holds these listeners through weak references, so the caller must keep its
             * own reference for callbacks to continue; pair each call with the unregister call
             * below.
             */
            fun registerChangeStatusModePrefsListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
                prefs.registerOnSharedPreferenceChangeListener(listener)
            }

            fun unregisterChangeStatusModePrefsListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }

            /**
             * Defaults are 18 for dialog text, 16 for totals and timer, and 1 for the widget
             * scale. No bounds are checked, so any float is stored as given.
             */
            var dialogFontSize: Float
                get() {
                    return prefs.getFloat(DIALOG_FONT_SIZE, 18f)
                }
                set(value) {
                    with(prefs.edit()) {
                        putFloat(DIALOG_FONT_SIZE, value)
                        apply()
                    }
                }

            var totalFontSize: Float
                get() {
                    return prefs.getFloat(TOTAL_FONT_SIZE, 16f)
                }
                set(value) {
                    with(prefs.edit()) {
                        putFloat(TOTAL_FONT_SIZE, value)
                        apply()
                    }
                }

            var taximeterWidgetScale: Float
                get() {
                    return prefs.getFloat(TAXIMETER_WIDGET_SCALE, 1f)
                }
                set(value) {
                    with(prefs.edit()) {
                        putFloat(TAXIMETER_WIDGET_SCALE, value)
                        apply()
                    }
                }

            var timerFontSize: Float
                get() {
                    return prefs.getFloat(TIMER_FONT_SIZE, 16f)
                }
                set(value) {
                    with(prefs.edit()) {
                        putFloat(TIMER_FONT_SIZE, value)
                        apply()
                    }
                }
            /**
             * Defaults to true. The widget's saved position is kept in Common.System in the common
             * store, so AppSettings.clear resets this flag but not that position.
             */
            var isOverlayWidgetEnabled: Boolean
                get() {
                    return prefs.getBoolean(OVERLAY_WIDGET_ENABLE, true)
                }
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(OVERLAY_WIDGET_ENABLE, value)
                        apply()
                    }
                }
        }

        object SquareUp {

            private const val SQUAREUP_ENABLED = "SQUAREUP_ENABLED"

            /**
             * Off by default. It lives in the app settings store, so only AppSettings.clear resets
             * it.
             */
            var squareUpEnabled: Boolean
                get() {
                    return prefs.getBoolean(SQUAREUP_ENABLED, false)
                }
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(SQUAREUP_ENABLED, value)
                        apply()
                    }
                }
        }

        object Sumup {

            private const val SUMUP_ENABLED = "SUMUP_ENABLED"
            private const val SUMUP_SHARE_PASSENGER_CREDENTIALS = "SUMUP_SHARE_PASSENGER_CREDENTIALS"

            /**
             * Off by default, like the SquareUp flag, and written with apply.
             */
            var sumupEnabled: Boolean
                get() {
                    return prefs.getBoolean(SUMUP_ENABLED, false)
                }
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(SUMUP_ENABLED, value)
                        apply()
                    }
                }

            /**
             * Off by default; it is stored independently of sumupEnabled, and nothing here links
             * the two.
             */
            var sumupSharePassengerCredentials: Boolean
                get() {
                    return prefs.getBoolean(SUMUP_SHARE_PASSENGER_CREDENTIALS, false)
                }
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(SUMUP_SHARE_PASSENGER_CREDENTIALS, value)
                        apply()
                    }
                }
        }

        /**
         * Within AppSettings the simple name System resolves to this object rather than
         * java.lang.System, so the JDK class would need full qualification here. The same holds
         * inside Common, which has its own System object.
         */
        object System {

            private const val FIRST_RUN = "FIRST_RUN"
            private const val SHOW_TRAFFIC = "SHOW_TRAFFIC"
            private const val DEFAULT_NAVIGATOR = "DEFAULT_NAVIGATOR"
            private const val SCHEDULED_JOB_DEFAULT_TIME_PERIOD =
                "SCHEDULED_JOB_DEFAULT_TIME_PERIOD"
            private const val VOICE_CONTROL = "VOICE_CONTROL"

            /**
             * Reads true until false is stored. AppSettings.clear removes the key, so it reads
             * true again after a clear.
             */
            var isFirstRun: Boolean
                get() {
                    return prefs.getBoolean(FIRST_RUN, true)
                }
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(FIRST_RUN, value)
                        apply()
                    }
                }

            /**
             * The default comes from app.config.map on each read until a value is saved.
             */
            var isShowTraffic: Boolean
                get() = prefs.getBoolean(SHOW_TRAFFIC, app.config.map.showTrafficDefault)
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(SHOW_TRAFFIC, value)
                        apply()
                    }
                }

            /**
             * Same pattern as isShowTraffic, with its own config default.
             */
            var isVoiceControlEnabled: Boolean
                get() = prefs.getBoolean(VOICE_CONTROL, app.config.map.voiceControlDefault)
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(VOICE_CONTROL, value)
                        apply()
                    }
                }

            /**
             * Null when nothing is stored or when the stored id matches no NavigatorType. The
             * setter asserts non-null, so assigning null throws rather than clearing the choice;
             * within this file only AppSettings.clear removes the key.
             */
            var defaultNavigator: NavigatorType?
                get() = IdEnum.getById(NavigatorType::class.java, prefs.getString(DEFAULT_NAVIGATOR, null))
                set(value) {
                    with(prefs.edit()) {
                        putString(DEFAULT_NAVIGATOR, value!!.id)
                        apply()
                    }
                }

            /**
             * Defaults to 12 and is written with apply; no range check is made.
             */
            var scheduledJobDefaultTimePeriod: Int
                get() = prefs.getInt(SCHEDULED_JOB_DEFAULT_TIME_PERIOD, 12)
                set(value) {
                    with(prefs.edit()) {
                        putInt(SCHEDULED_JOB_DEFAULT_TIME_PERIOD, value)
                        apply()
                    }
                }
        }
    }

    /**
     * Uses the unsuffixed store, whose file name is the package name plus _preferences, the same
     * name the platform's default preferences use. Nested groups without their own prefs share it,
     * while Login and Remote shadow prefs with stores of their own.
     */
    object Common {

        /**
         * Opened lazily, but ApplicationInfo, PreuploadInfo and Common.System read it in their
         * property initializers, so the first access to any of them opens the store.
         */
        private val prefs by lazy { commonPrefs() }

        /**
         * Resets session state. Tokens are always removed and credentials are removed according to
         * the flags (see Login.clear); the driver id, the whole remote store and the chat
         * timestamps are cleared too. Other common keys survive, among them ApplicationInfo,
         * Network, PositionService, Common.System, ElectricVehicleChargers and CreditCard. With
         * the defaults, a plain clear() keeps the stored login and password.
         */
        fun clear(clearCredentials: Boolean = false, clearLogin: Boolean = true) {
            Login.clear(clearCredentials, clearLogin)
            Driver.clear()
            Remote.clear()
            Chat.clear()
        }

        /**
         * These overloads write any key into the common store with apply, bypassing the typed
         * properties. If a key is written with one type and later read by a property of another
         * type, that getter throws ClassCastException. Cached fields in ApplicationInfo and
         * Common.System do not see such writes after their object has loaded.
         */
        fun setRawValue(key: String, value: String) {
            prefs.edit().putString(key, value).apply()
        }

        fun setRawValue(key: String, value: Boolean) {
            prefs.edit().putBoolean(key, value).apply()
        }

        fun setRawValue(key: String, value: Int) {
            prefs.edit().putInt(key, value).apply()
        }

        fun setRawValue(key: String, value: Long) {
            prefs.edit().putLong(key, value).apply()
        }

        fun setRawValue(key: String, value: Float) {
            prefs.edit().putFloat(key, value).apply()
        }

        fun setRawValue(key: String, value: Set<String>) {
            prefs.edit().putStringSet(key, value).apply()
        }

        /**
         * Holds the device id, the app version data and the initialization flag, all kept in the
         * common store and seeded by initInfo.
         */
        object ApplicationInfo {

            private const val APP_BUILD_NUMBER = "APP_BUILD_NUMBER"
            private const val VERSION_CODE = "VERSION_CODE"
            private const val VERSION_NAME = "VERSION_NAME"
            private const val DEVICE_ID = "DEVICE_ID"
            private const val INITED = "INITED"

            /**
             * Read once when ApplicationInfo is first accessed and cached in the backing field;
             * the setter updates both the field and the store with commit. A write to the same key
             * that bypasses this setter, such as through setRawValue, is not reflected here during
             * the current process.
             */
            var buildNumber: Long = prefs.getLong(APP_BUILD_NUMBER, 0)
                set(value) {
                    field = value
                    with(prefs.edit()) {
                        putLong(APP_BUILD_NUMBER, value)
                        commit()
                    }
                }
            /**
             * The private setter is only called from initVarSharedPreferences, which fills it from
             * the installed package on every initInfo.
             */
            var versionCode: Long = prefs.getLong(VERSION_CODE, 0)
                private set(value) {
                    field = value
                    with(prefs.edit()) {
                        putLong(VERSION_CODE, value)
                        commit()
                    }
                }
            /**
             * An empty string when the key is missing. Like versionCode, it is cached at object
             * load and refreshed by initInfo.
             */
            var versionName: String = prefs.getString(VERSION_NAME, "") ?: ""
                private set(value) {
                    field = value
                    with(prefs.edit()) {
                        putString(VERSION_NAME, value)
                        commit()
                    }
                }

            /**
             * Reads the store directly rather than the cached fields, so it shows whatever was
             * last written. A missing version name or device id is passed to the format string as
             * null.
             */
            val info: String
                get() = App.instance.getString(
                    R.string.connectionsSettingsFragment_applicationInfoMsg,
                    prefs.getString(VERSION_NAME, null),
                    prefs.getLong(VERSION_CODE, 0),
                    prefs.getLong(APP_BUILD_NUMBER, 0),
                    prefs.getString(DEVICE_ID, null)
                )

            /**
             * Prefixes the id with its source: "AID:" plus the platform ANDROID_ID when it is
             * available, otherwise "UUID:" plus a fresh random UUID. The random form differs on
             * every call, so the result has to be persisted to stay stable across reads.
             */
            @SuppressLint("HardwareIds")
            private fun createAndroidId(): String {
                val id = Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)
                return if (id != null) {
                    "AID:$id"
                } else {
                    "UUID:${UUID.randomUUID()}"
                }
            }

            /**
             * Writes the values that initInfo sets only while INITED is unset: the device id and
             * every entry of the const properties asset, all as strings into the caller's editor.
             * Nothing is visible in the store until the caller applies that editor.
             */
            private fun initConstSharedPreferences(editor: SharedPreferences.Editor) {
                editor.putString(DEVICE_ID, createAndroidId())
                readAssetsSharedPrefs(editor, "const_shared_prefs.properties")
            }

            /**
             * Runs on every initInfo. The version fields are set through their own setters, which
             * commit separately and at once, while the var properties asset goes into the caller's
             * editor and is saved only when it is applied.
             */
            private fun initVarSharedPreferences(editor: SharedPreferences.Editor) {
                try {
                    val packageInfo = getPackageInfo(app.packageName)
                    // longVersionCode exists only from API 28; older devices use the int
                    // versionCode widened to Long.
                    versionCode = if (is28Api) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
                    versionName = packageInfo.versionName.orEmpty()
                } catch (e: PackageManager.NameNotFoundException) {
                    // A missing own package is treated as fatal. The checked exception is rethrown
                    // unchecked and aborts initInfo before its apply, so none of the editor's
                    // pending writes are saved.
                    throw RuntimeException(e)
                }
                // This processor always returns false, so every entry is written; it behaves the
                // same as the parameter's default.
                readAssetsSharedPrefs(
                    editor,
                    "var_shared_prefs.properties",
                    { _, _ -> false }
                )
            }

            // Entries for which the processor returns true are not written to the editor
            private fun readAssetsSharedPrefs(
                editor: SharedPreferences.Editor,
                prefsPropertiesFileName: String,
                processor: ((key: String, value: String) -> Boolean) = { _, _ -> false }
            ) {
                val assets = App.instance.assets
                // Files are looked up only at the root of assets. A missing file is skipped
                // without error, leaving the editor untouched, and use closes the reader even if
                // loading fails.
                if (assets.list("")!!.contains(prefsPropertiesFileName)) {
                    BufferedReader(InputStreamReader(assets.open(prefsPropertiesFileName))).use { reader ->
                        Properties().let { props ->
                            props.load(reader)
                            // A key repeated in the file keeps its last value, because
                            // Properties.load overwrites earlier entries. Each key and value is
                            // passed to Logger.d before it is put as a string.
                            props.keys.forEach { key ->
                                val keyStr = key.toString()
                                val value = props.getProperty(keyStr)
                                Logger.d("item from $prefsPropertiesFileName, $keyStr=$value")
                                if (!processor(keyStr, value)) {
                                    editor.putString(keyStr, value)
                                }
                            }
                        }
                    }
                }
            }

            /**
             * Returns the stored device id, and creates and persists one when the key is missing
             * or blank. The write uses apply, so later reads in this process see the new value at
             * once.
             */
            val androidId: String
                get() {
                    var deviceId = prefs.getString(DEVICE_ID, "")!!
                    if (deviceId.isNullOrBlank()) {
                        deviceId = createAndroidId()
                        with(prefs.edit()) {
                            putString(DEVICE_ID, deviceId)
                            apply()
                        }
                    }
                    return deviceId
                }

            /**
             * Const entries are written only while INITED is unset, and var entries on every call.
             * Both go into one editor, so a single apply stores them together; a key present in
             * both files ends with the var value because it is put later. Afterwards
             * APP_BUILD_NUMBER is created as 0 if it is absent.
             */
            fun initInfo() {
                with(prefs.edit()) {
                    if (!prefs.getBoolean(INITED, false)) {
                        Logger.d("init const prefs...")
                        initConstSharedPreferences(this)
                        putBoolean(INITED, true)
                    }
                    Logger.d("init var prefs...")
                    initVarSharedPreferences(this)
                    apply()
                }
                // Makes sure the key exists, so info reads a stored 0. The cached buildNumber
                // field already defaulted to 0, so it stays consistent.
                if (!prefs.contains(APP_BUILD_NUMBER)) {
                    with(prefs.edit()) {
                        putLong(APP_BUILD_NUMBER, 0)
                        apply()
                    }
                }
            }

            /**
             * Removing the flag makes the next initInfo rewrite the const entries and the device
             * id. When ANDROID_ID is unavailable, that id becomes a new random UUID.
             */
            fun removeInited() {
                with(prefs.edit()) {
                    remove(INITED)
                    commit()
                }
            }

            /**
             * Three nullable values, each cached in a backing field when this object is first
             * accessed. Null means the key is absent, and assigning null removes the key with
             * commit.
             */
            object PreuploadInfo {

                private const val PREUPLOAD_VERSION_CODE = "PREUPLOAD_VERSION_CODE"
                /**
                 * The contains check separates an absent key from a stored 0. This differs from
                 * the chat and charger timestamps below, where 0 itself means no value.
                 */
                var versionCode: Long? = if (prefs.contains(PREUPLOAD_VERSION_CODE)) {
                    prefs.getLong(PREUPLOAD_VERSION_CODE, 0)
                } else {
                    null
                }
                    set(value) {
                        field = value
                        if (value != null) {
                            with(prefs.edit()) {
                                putLong(PREUPLOAD_VERSION_CODE, value)
                                commit()
                            }
                        } else {
                            with(prefs.edit()) {
                                remove(PREUPLOAD_VERSION_CODE)
                                commit()
                            }
                        }
                    }

                private const val PREUPLOAD_BUILD_NUMBER = "PREUPLOAD_BUILD_NUMBER"
                var buildNumber: Long? = if (prefs.contains(PREUPLOAD_BUILD_NUMBER)) {
                    prefs.getLong(PREUPLOAD_BUILD_NUMBER, 0)
                } else {
                    null
                }
                    set(value) {
                        field = value
                        if (value != null) {
                            with(prefs.edit()) {
                                putLong(PREUPLOAD_BUILD_NUMBER, value)
                                commit()
                            }
                        } else {
                            with(prefs.edit()) {
                                remove(PREUPLOAD_BUILD_NUMBER)
                                commit()
                            }
                        }
                    }

                private const val PREUPLOAD_TIME = "PREUPLOAD_TIME"
                /**
                 * Stored as epoch milliseconds taken from Date.time and rebuilt into a Date on
                 * load.
                 */
                var preuploadTime: Date? = if (prefs.contains(PREUPLOAD_TIME)) {
                    Date(prefs.getLong(PREUPLOAD_TIME, 0))
                } else {
                    null
                }
                    set(value) {
                        field = value
                        if (value != null) {
                            with(prefs.edit()) {
                                putLong(PREUPLOAD_TIME, value.time)
                                commit()
                            }
                        } else {
                            with(prefs.edit()) {
                                remove(PREUPLOAD_TIME)
                                commit()
                            }
                        }
                    }
            }
        }

        /**
         * Uses the encrypted store from loginPrefs, whose private prefs shadows Common's, so
         * nothing here touches the common store. The setters are private, so writes go only
         * through saveCredentials, setAuthToken, clearToken and the two clear methods, all of
         * which end in commit.
         */
        object Login {

            private const val LOGIN = "LOGIN"
            private const val PASSWORD = "PASSWORD"
            private const val ACCESS_TOKEN = "ACCESS_TOKEN"
            private const val REFRESH_TOKEN = "REFRESH_TOKEN"
            private const val LOGIN_IS_SUCCESS = "LOGIN_IS_SUCCESS"

            private val prefs by lazy { loginPrefs() }

            /**
             * Always removes both tokens and the success flag. The password goes only when
             * clearCredentials is true, and the login name only if clearLogin is also true. For
             * example, clear(true, false) removes the password but keeps the login, while
             * clear(false, false) has the same effect as clear().
             */
            fun clear(clearCredentials: Boolean = false, clearLogin: Boolean = true) {
                with(prefs.edit()) {
                    remove(ACCESS_TOKEN)
                    remove(REFRESH_TOKEN)
                    remove(LOGIN_IS_SUCCESS)
                    if (clearCredentials) {
                        if (clearLogin) {
                            remove(LOGIN)
                        }
                        remove(PASSWORD)
                    }
                    commit()
                }
            }

            /**
             * Removes only the login and password; the tokens and the success flag stay.
             */
            fun clearCredentials() {
                with(prefs.edit()) {
                    remove(LOGIN)
                    remove(PASSWORD)
                    commit()
                }
            }

            /**
             * Drops the access token and the success flag but keeps the refresh token, so
             * hasRefreshToken still returns true afterwards. Putting a null string removes the
             * key, which is why hasToken then returns false.
             */
            fun clearToken() {
                token = null
                isSuccess = false
            }

            /**
             * True only when both the login and the password are stored; either one alone is not
             * enough.
             */
            fun hasCredentials(): Boolean {
                return login != null && password != null
            }

            fun hasRefreshToken(): Boolean {
                return refreshToken != null
            }

            fun hasToken(): Boolean {
                return token != null
            }

            fun saveCredentials(login: String, password: String) {
                this.login = login
                this.password = password
            }

            /**
             * isSuccess defaults to the stored flag, so a token refresh that omits it keeps the
             * current state. The tokens are committed before RestManager.onLoggedIn runs, so that
             * callback can read them. The callback runs on every call whose resulting flag is
             * true, refreshes included.
             */
            fun setAuthToken(
                authToken: String,
                refreshToken: String,
                isSuccess: Boolean = this.isSuccess
            ) {
                token = authToken
                this.refreshToken = refreshToken
                this.isSuccess = isSuccess
                if (isSuccess) {
                    RestManager.onLoggedIn()
                }
            }

            var login: String?
                get() = prefs.getString(LOGIN, null)
                private set(value) {
                    with(prefs.edit()) {
                        putString(LOGIN, value)
                        commit()
                    }
                }

            var password: String?
                get() = prefs.getString(PASSWORD, null)
                private set(value) {
                    with(prefs.edit()) {
                        putString(PASSWORD, value)
                        commit()
                    }
                }

            var refreshToken: String?
                get() = prefs.getString(REFRESH_TOKEN, null)
                private set(value) {
                    with(prefs.edit()) {
                        putString(REFRESH_TOKEN, value)
                        commit()
                    }
                }

            /**
             * Assigning null goes through putString with null, which removes the key, so the
             * getter returns null afterwards.
             */
            var token: String?
                get() = prefs.getString(ACCESS_TOKEN, null)
                private set(value) {
                    with(prefs.edit()) {
                        putString(ACCESS_TOKEN, value)
                        commit()
                    }
                }

            var isSuccess: Boolean
                get() = prefs.getBoolean(LOGIN_IS_SUCCESS, false)
                private set(value) {
                    with(prefs.edit()) {
                        putBoolean(LOGIN_IS_SUCCESS, value)
                        commit()
                    }
                }
        }

        object Network {

            private const val SERVER_URLS = "SERVER_URLS"
            private const val CURRENT_SERVER_URL = "CURRENT_SERVER_URL"
            private const val HTTP_TIMEOUT = "HTTP_TIMEOUT"

            fun formatServerUri(serverUri: String?): String? {
                if (serverUri.isNullOrBlank()) {
                    return null
                }
                var value = serverUri.trim().lowercase(Locale.getDefault())
                if (!value.startsWith("http://") && !value.startsWith("https://")) {
                    return null
                }
                if (value.endsWith("/")) {
                    value = value.substring(0, value.length - 1)
                }
                return value
            }

            /**
             * When nothing is stored, this falls back to the first entry of serverUris, split on
             * ';', that formatServerUri accepts. That entry is returned raw, not normalized, and
             * an empty string is returned when no entry qualifies. A stored value is returned as
             * it is and does not change when serverUris changes.
             */
            var currentServerUri: String
                get() = prefs.getString(CURRENT_SERVER_URL, serverUris.split(";")
                        .find { !formatServerUri(it).isNullOrBlank() })?:""
                set(endpoint) {
                    with(prefs.edit()) {
                        putString(CURRENT_SERVER_URL, endpoint)
                        commit()
                    }
                }
            /**
             * The default is the R.string.server_uri resource, read as a ';'-separated list by
             * currentServerUri. Written with commit.
             */
            var serverUris: String
                get() = prefs.getString(SERVER_URLS, getString(R.string.server_uri))!!
                set(endpoints) {
                    with(prefs.edit()) {
                        putString(SERVER_URLS, endpoints)
                        commit()
                    }
                }

            /**
             * Read-only here, with a default of 30. It is read with getLong, so a value stored
             * under this key has to be a Long, such as through setRawValue with a Long.
             */
            val httpTimeout
                get() = prefs.getLong(HTTP_TIMEOUT, 30)
        }

        object PassengerLocation {

            private const val AVAILABLE = "PASSENGER_LOCATION_AVAILABLE"
            private const val OUTDATED_THRESHOLD = "PASSENGER_LOCATION_OUTDATED_THRESHOLD"
            private const val DISTANCE_THRESHOLD = "PASSENGER_LOCATION_DISTANCE_THRESHOLD"
            private const val LAST_UPDATE_TIME = "PASSENGER_LOCATION_LAST_UPDATE_TIME"

            /**
             * The passenger location values default to false and 0, and are written with apply.
             */
            var available: Boolean
                get() = prefs.getBoolean(AVAILABLE, false)
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(AVAILABLE, value)
                        apply()
                    }
                }

            var outdatedThreshold: Int
                get() = prefs.getInt(OUTDATED_THRESHOLD, 0)
                set(value) {
                    with(prefs.edit()) {
                        putInt(OUTDATED_THRESHOLD, value)
                        apply()
                    }
                }

            var distanceThreshold: Int
                get() = prefs.getInt(DISTANCE_THRESHOLD, 0)
                set(value) {
                    with(prefs.edit()) {
                        putInt(DISTANCE_THRESHOLD, value)
                        apply()
                    }
                }

            var lastUpdateTime: Long
                get() = prefs.getLong(LAST_UPDATE_TIME, 0)
                set(value) {
                    with(prefs.edit()) {
                        putLong(LAST_UPDATE_TIME, value)
                        apply()
                    }
                }
        }

        /**
         * Location tracking tuning. The three mutable values are written with commit; the four
         * read-only ones have no setter here and keep their defaults unless the key is written
         * elsewhere in the common store. Defaults are 5 for min distance and min time, 5000 for
         * the fastest interval, 180000 for lifetime, 1 for the GPS issue timeout and true for the
         * mobile provider.
         */
        object PositionService {

            private const val POSITION_SERVICE_MIN_DISTANCE = "POSITION_SERVICE_MIN_DISTANCE"
            private const val POSITION_SERVICE_MIN_TIME = "POSITION_SERVICE_MIN_TIME"
            private const val POSITION_SERVICE_GPS_TRACK_FASTEST_INTERVAL_SEC =
                "POSITION_SERVICE_GPS_TRACK_FASTEST_INTERVAL_SEC"
            private const val POSITION_SERVICE_GPS_LIFETIME_SEC =
                "POSITION_SERVICE_GPS_LIFETIME_SEC"
            private const val RAISE_GPS_OFF_ISSUE_IN_MIN =
                "RAISE_GPS_OFF_ISSUE_IN_MIN"
            private const val FAKE_GPS_AVAILABLE =
                "FAKE_GPS_AVAILABLE"
            private const val USE_MOBILE_LOCATION_PROVIDER =
                "USE_MOBILE_LOCATION_PROVIDER"

            var fakeGpsAvailable: Boolean
                get() = prefs.getBoolean(FAKE_GPS_AVAILABLE, false)
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(FAKE_GPS_AVAILABLE, value)
                        commit()
                    }
                }
            var gpsMinDistance: Int
                get() = prefs.getInt(POSITION_SERVICE_MIN_DISTANCE, 5)
                set(value) {
                    with(prefs.edit()) {
                        putInt(POSITION_SERVICE_MIN_DISTANCE, value)
                        commit()
                    }
                }
            var gpsMinTime: Int
                get() = prefs.getInt(POSITION_SERVICE_MIN_TIME, 5)
                set(value) {
                    with(prefs.edit()) {
                        putInt(POSITION_SERVICE_MIN_TIME, value)
                        commit()
                    }
                }
            val fastestInterval: Long
                get() {
                    return prefs.getLong(POSITION_SERVICE_GPS_TRACK_FASTEST_INTERVAL_SEC, 5000)
                }

            val positionLifetime: Long
                get() {
                    return prefs.getLong(POSITION_SERVICE_GPS_LIFETIME_SEC, 180000)
                }

            val raiseGpsIssueTimeout: Int
                get() {
                    return prefs.getInt(RAISE_GPS_OFF_ISSUE_IN_MIN, 1)
                }

            val isMobileLocationProviderUsed: Boolean
                get() {
                    return prefs.getBoolean(USE_MOBILE_LOCATION_PROVIDER, true)
                }
        }

        /**
         * Unlike most groups, all four values are cached in backing fields read when this object
         * is first accessed, and the setters update the field and commit. The overlay defaults of
         * 8dp and 24dp are converted to pixels with dpToPx at that first access.
         */
        object System {

            private const val OVERLAY_WIDGET_X = "OVERLAY_WIDGET_X"
            private const val OVERLAY_WIDGET_Y = "OVERLAY_WIDGET_Y"
            private const val INVISIBLE_ADMIN_SETTINGS = "INVISIBLE_ADMIN_SETTINGS"
            private const val TERMS_AND_CONDITIONS_AGREED = "TERMS_AND_CONDITIONS_AGREED"

            var overlayWidgetX: Int = prefs.getInt(OVERLAY_WIDGET_X, 8.dpToPx())
                set(value) {
                    field = value
                    with(prefs.edit()) {
                        putInt(OVERLAY_WIDGET_X, value)
                        commit()
                    }
                }

            var overlayWidgetY: Int = prefs.getInt(OVERLAY_WIDGET_Y, 24.dpToPx())
                set(value) {
                    field = value
                    with(prefs.edit()) {
                        putInt(OVERLAY_WIDGET_Y, value)
                        commit()
                    }
                }

            /**
             * Defaults to false and survives Common.clear, because no clear method removes this
             * key.
             */
            var isTermsAndConditionsAgreed: Boolean =
                prefs.getBoolean(TERMS_AND_CONDITIONS_AGREED, false)
                set(value) {
                    field = value
                    with(prefs.edit()) {
                        putBoolean(TERMS_AND_CONDITIONS_AGREED, value)
                        commit()
                    }
                }

            /**
             * Defaults to false and is cached like the other values in this object.
             */
            var invisibleSettingsAvailable: Boolean =
                prefs.getBoolean(INVISIBLE_ADMIN_SETTINGS, false)
                set(value) {
                    field = value
                    with(prefs.edit()) {
                        putBoolean(INVISIBLE_ADMIN_SETTINGS, value)
                        commit()
                    }
                }
        }

        object Chat {

            /**
             * Clears both chat timestamps. It is called from Common.clear.
             */
            fun clear() {
                Controller.clear()
                Passenger.clear()
            }

            /**
             * Keeps one timestamp per owner UUID in the common store, under the prefix key
             * followed by '_' and the UUID.
             */
            object Passenger {

                private const val LAST_UPDATE_TIME = "CHAT_PASSENGER_LAST_UPDATE_TIME"

                val lastUpdateTime = LastUpdateTimePassenger()

                /**
                 * Scans every key in the common store and removes those starting with the prefix,
                 * in one commit. The bare prefix key, if present, also matches; with no matching
                 * key the commit removes nothing.
                 */
                fun clear() {
                    prefs.all
                        .map { it.key }
                        .filter { it.startsWith(LAST_UPDATE_TIME) }
                        .apply {
                            with(prefs.edit()) {
                                forEach { remove(it) }
                                commit()
                            }
                        }
                }

                /**
                 * An indexer, so callers write lastUpdateTime[ownerId]. A stored 0 is treated as
                 * no value, so storing 0 reads back as null.
                 */
                class LastUpdateTimePassenger {
                    operator fun get(ownerId: UUID): Long? {
                        return prefs.getLong(
                            "${LAST_UPDATE_TIME}_$ownerId",
                            0
                        ).takeIf { it != 0L }
                    }

                    operator fun set(ownerId: UUID, time: Long) {
                        with(prefs.edit()) {
                            putLong("${LAST_UPDATE_TIME}_$ownerId", time)
                            commit()
                        }
                    }
                }
            }

            object Controller {

                /**
                 * A plain key that does not start with Passenger's prefix, so Passenger.clear's
                 * prefix scan leaves it alone.
                 */
                private const val LAST_UPDATE_TIME = "LAST_UPDATE_TIME"

                fun clear() {
                    with(prefs.edit()) {
                        remove(LAST_UPDATE_TIME)
                        commit()
                    }
                }

                /**
                 * Null is stored as 0 and 0 reads back as null, so both mean never updated.
                 */
                var lastUpdateTime: Long?
                    get() = prefs.getLong(LAST_UPDATE_TIME, 0).takeIf { it != 0L }
                    set(value) {
                        with(prefs.edit()) {
                            putLong(LAST_UPDATE_TIME, value ?: 0)
                            commit()
                        }
                    }
            }
        }

        object Driver {

            private const val DRIVER_ID = "DRIVER_ID"

            fun clear() {
                with(prefs.edit()) {
                    remove(DRIVER_ID)
                    commit()
                }
            }

            /**
             * A blank or missing value gives null, and a non-blank value that is not a UUID makes
             * UUID.fromString throw. The setter commits first and then reports the id re-read
             * through the getter to Crashlytics, so the key carries the stored value, or the text
             * "null" after null is assigned.
             */
            var id: UUID?
                get() {
                    val id = prefs.getString(DRIVER_ID, null)
                    return if (id.isNullOrBlank()) null else UUID.fromString(id)
                }
                set(value) {
                    with(prefs.edit()) {
                        putString(DRIVER_ID, value?.toString())
                        commit()
                    }
                    FirebaseCrashlytics.getInstance().setCustomKey(DRIVER_ID, id.toString())
                }
        }

        /**
         * Not included in Common.clear, so this timestamp survives a session reset unless its own
         * clear is called.
         */
        object ElectricVehicleChargers {

            private const val LAST_UPDATE_TIME = "ELECTRIC_VEHICLE_CHARGERS_LAST_UPDATE_TIME"

            fun clear() {
                with(prefs.edit()) {
                    remove(LAST_UPDATE_TIME)
                    commit()
                }
            }

            /**
             * The Date is stored as epoch milliseconds. Null and the epoch itself both store 0 and
             * read back as null.
             */
            var lastUpdateTime: Date?
                get() = prefs.getLong(LAST_UPDATE_TIME, 0).takeIf { it != 0L }?.let { Date(it) }
                set(value) {
                    with(prefs.edit()) {
                        putLong(LAST_UPDATE_TIME, value?.time ?: 0)
                        commit()
                    }
                }
        }

        object PrebooksHeatZone {

            private const val HEAT_ZONES_SORT_TYPE = "HEAT_ZONES_SORT_TYPE"
            private const val HEAT_ZONES_SORT_ASCENDING = "HEAT_ZONES_SORT_ASCENDING"

            /**
             * Stored by enum name. A missing key, or a name that no longer exists in
             * PrebooksHeatZoneSortType, falls back to ALPHABETICAL instead of throwing.
             */
            var sortType: PrebooksHeatZoneSortType
                get() {
                    val sortTypeStr = prefs.getString(HEAT_ZONES_SORT_TYPE, null)
                    return sortTypeStr?.let {
                        try {
                            PrebooksHeatZoneSortType.valueOf(sortTypeStr)
                        } catch (ignore: IllegalArgumentException) {
                            null
                        }
                    } ?: PrebooksHeatZoneSortType.ALPHABETICAL
                }
                set(value) {
                    with(prefs.edit()) {
                        putString(HEAT_ZONES_SORT_TYPE, value.name)
                        commit()
                    }
                }
            /**
             * Defaults to false (descending) and is written with commit.
             */
            var sortAscending: Boolean
                get() = prefs.getBoolean(HEAT_ZONES_SORT_ASCENDING, false)
                set(value) {
                    with(prefs.edit()) {
                        putBoolean(HEAT_ZONES_SORT_ASCENDING, value)
                        commit()
                    }
                }
        }

        /**
         * Kept only in memory: the list starts empty in each new process and nothing here writes
         * it to preferences. It works as a stack: add pushes, next reads the last added id without
         * removing it, and remove takes out the first equal id wherever it sits.
         */
        object AllocationBackStack {

            private val chain = mutableListOf<String>()

            fun add(id: String) {
                Logger.v("Add $id")
                chain.add(id)
            }

            fun isEmpty(): Boolean {
                Logger.v("IsEmpty")
                return chain.isEmpty()
            }

            /**
             * Throws NoSuchElementException when the list is empty, so call isEmpty first.
             * Example: after add(a), add(b) and remove(b), next returns a.
             */
            fun next(): String {
                return chain.last().also { Logger.v("Next $it") }
            }

            /**
             * Removes only the first occurrence, so an id added twice needs two removes; an
             * unknown id is ignored.
             */
            fun remove(id: String) {
                Logger.v("Remove $id")
                chain.remove(id)
            }
        }

        object CreditCard {

            private const val CREDIT_CARD_SETTINGS = "CREDIT_CARD_SETTINGS"

            /**
             * Serialized as JSON with JsonManager.gsonForDb; the TypeToken supplies the target
             * type to Gson. Assigning null stores a null string, which removes the key, so the
             * getter returns null again.
             */
            var settings: CreditCardSettings?
                get() = prefs.getString(CREDIT_CARD_SETTINGS, null)?.let {
                    JsonManager.gsonForDb.fromJson(it, object: TypeToken<CreditCardSettings>() {}.type)
                }
                set(value) {
                    with(prefs.edit()) {
                        putString(CREDIT_CARD_SETTINGS, value?.let { JsonManager.gsonForDb.toJson(value) })
                        apply()
                    }
                }
        }

        /**
         * A separate store with the suffix _remote. clear wipes every key in it, which returns all
         * the values below to their defaults.
         */
        object Remote {

            private val prefs by lazy { remotePrefs() }

            fun clear() {
                with(prefs.edit()) {
                    clear()
                    commit()
                }
            }

            /**
             * Polling intervals; the names ending in Seconds hold seconds. Defaults are 60 for
             * bids, heat zones and app updates, 15 for instructions, location and ranks, 10 for
             * passenger location and 120 for the taximeter. No lower bound is enforced, so 0 or
             * negative values are stored as given.
             */
            object Schedulers {

                private const val INSTRUCTIONS_POLLING_RATE = "INSTRUCTIONS_POLLING_RATE"
                private const val LOCATION_POLLING_RATE = "LOCATION_POLLING_RATE"
                private const val PASSENGER_LOCATION_POLLING_RATE =
                    "PASSENGER_LOCATION_POLLING_RATE"
                private const val RANKS_POLLING_RATE = "RANKS_POLLING_RATE"
                private const val TAXIMETER_POLLING_RATE = "TAXIMETER_POLLING_RATE"
                private const val HEAT_ZONES_POLLING_RATE = "HEAT_ZONES_POLLING_RATE"
                private const val UPDATE_POLLING_RATE = "UPDATE_POLLING_RATE"
                private const val BIDS_UPDATE_POLLING_RATE = "BIDS_UPDATE_POLLING_RATE"

                var bidsPollingRateSeconds: Int
                    get() = prefs.getInt(BIDS_UPDATE_POLLING_RATE, 60)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(BIDS_UPDATE_POLLING_RATE, value)
                            apply()
                        }
                    }
                var heatZonesPollingRateSeconds: Int
                    get() = prefs.getInt(HEAT_ZONES_POLLING_RATE, 60)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(HEAT_ZONES_POLLING_RATE, value)
                            apply()
                        }
                    }
                var instructionsPollingRateSeconds: Int
                    get() = prefs.getInt(INSTRUCTIONS_POLLING_RATE, 15)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(INSTRUCTIONS_POLLING_RATE, value)
                            apply()
                        }
                    }
                var locationPollingRateSeconds: Int
                    get() = prefs.getInt(LOCATION_POLLING_RATE, 15)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(LOCATION_POLLING_RATE, value)
                            apply()
                        }
                    }
                var passengerLocationPollingRate: Int
                    get() = prefs.getInt(PASSENGER_LOCATION_POLLING_RATE, 10)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(PASSENGER_LOCATION_POLLING_RATE, value)
                            apply()
                        }
                    }
                var rankPollingRateSeconds: Int
                    get() = prefs.getInt(RANKS_POLLING_RATE, 15)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(RANKS_POLLING_RATE, value)
                            apply()
                        }
                    }
                var taximeterPollingRateSeconds: Int
                    get() = prefs.getInt(TAXIMETER_POLLING_RATE, 120)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(TAXIMETER_POLLING_RATE, value)
                            apply()
                        }
                    }
                var updateAppPollingRateSeconds: Int
                    get() = prefs.getInt(UPDATE_POLLING_RATE, 60)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(UPDATE_POLLING_RATE, value)
                            apply()
                        }
                    }
            }

            object Settings {

                private const val CONTROLLER_NUMBER = "CONTROLLER_NUMBER"
                private const val CURRENCY_CODE = "CURRENCY_CODE"
                private const val CURRENCY_FORMAT_TEXT = "CURRENCY_FORMAT_TEXT"
                private const val DISTANCE_MEASURE_ABBREVIATION = "DISTANCE_MEASURE_ABBREVIATION"
                private const val VALIDATE_VEHICLE_ON_ALLOCATION = "VALIDATE_VEHICLE_ON_ALLOCATION"
                private const val VOICE_REQUEST_TO_PASSENGER_TIMEOUT =
                    "VOICE_REQUEST_TO_PASSENGER_TIMEOUT"

                /**
                 * Null when unset. Assigning null removes the key through putString with null.
                 */
                var controllerNumber: String?
                    get() = prefs.getString(CONTROLLER_NUMBER, null)
                    set(value) {
                        with(prefs.edit()) {
                            putString(CONTROLLER_NUMBER, value)
                            commit()
                        }
                    }

                /**
                 * True for any non-null, non-empty number; a string of spaces still counts as
                 * available.
                 */
                fun isControllerNumberAvailable() = controllerNumber.isNullOrEmpty().isFalse()

                /**
                 * An empty string when unset; the !! relies on the non-null default.
                 */
                var currencyCode: String
                    get() = prefs.getString(CURRENCY_CODE, "")!!
                    set(value) {
                        with(prefs.edit()) {
                            putString(CURRENCY_CODE, value)
                            commit()
                        }
                    }
                var currencyFormatText: String
                    get() = prefs.getString(CURRENCY_FORMAT_TEXT, "")!!
                    set(value) {
                        with(prefs.edit()) {
                            putString(CURRENCY_FORMAT_TEXT, value)
                            commit()
                        }
                    }

                /**
                 * Formats in two steps. The common_price_format resource formats the amount, and
                 * that text fills the placeholder in currencyFormatText. For example, if the first
                 * step yields 12.50 and currencyFormatText is "€%s", the result is "€12.50". While
                 * currencyFormatText is still its default empty string, the result is empty.
                 */
                fun formatAmount(amount: BigDecimal) = currencyFormatText.format(
                    app.getString(
                        R.string.common_price_format
                    ).format(amount)
                )

                /**
                 * Cached at first access of Settings, with the localized kilometre abbreviation as
                 * the default; the setter updates both the field and the store.
                 */
                var distanceMeasurement: String = prefs.getString(
                    DISTANCE_MEASURE_ABBREVIATION,
                    App.instance.getString(R.string.common_distance_unit_km)
                )!!
                    set(value) {
                        field = value
                        with(prefs.edit()) {
                            putString(DISTANCE_MEASURE_ABBREVIATION, value)
                            commit()
                        }
                    }

                /**
                 * Defaults to 60 and is written with commit.
                 */
                var voiceRequestToPassengerTimeout: Int
                    get() = prefs.getInt(VOICE_REQUEST_TO_PASSENGER_TIMEOUT, 60)
                    set(value) {
                        with(prefs.edit()) {
                            putInt(VOICE_REQUEST_TO_PASSENGER_TIMEOUT, value)
                            commit()
                        }
                    }

                /**
                 * Defaults to false. Unlike its neighbours it is written with apply, so the write
                 * is asynchronous.
                 */
                var validateVehicleOnAllocation: Boolean
                    get() = prefs.getBoolean(VALIDATE_VEHICLE_ON_ALLOCATION, false)
                    set(value) {
                        with(prefs.edit()) {
                            putBoolean(VALIDATE_VEHICLE_ON_ALLOCATION, value)
                            apply()
                        }
                    }
            }
        }
    }
}

/**
 * Opens a private store named after the package name, then "_preferences", then the suffix, from
 * the base context. The platform caches SharedPreferences per name, so repeated calls return the
 * same instance.
 */
private fun sharedPrefs(suffix: String): SharedPreferences = with(App.instance.baseContext) {
    getSharedPreferences("${packageName}_preferences$suffix", Context.MODE_PRIVATE)
}

private fun appSettings() = sharedPrefs("_app_settings")

/**
 * The empty suffix gives the file name used by the platform's default preferences.
 */
private fun commonPrefs() = sharedPrefs("")

private fun remotePrefs() = sharedPrefs("_remote")

/**
 * Encrypted store; the master key is created in the keystore on first use.
 */
private fun loginPrefs(): SharedPreferences = with(App.instance.baseContext) {
    // Keys use deterministic AES256-SIV, so the same key name always maps to the same encrypted
    // entry and lookups work; values use AES256-GCM. create declares GeneralSecurityException and
    // IOException, and either one propagates out of the first Login access through its lazy
    // delegate.
    EncryptedSharedPreferences.create(
        this,
        "${packageName}_encrypted_preferences",
        MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
