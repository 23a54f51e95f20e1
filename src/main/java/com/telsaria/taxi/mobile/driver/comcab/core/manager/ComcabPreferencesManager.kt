/*
 * Keeps the driver app's settings in one private SharedPreferences file, grouped into nested
 * objects for Bluetooth devices, scheduler periods, the taximeter, the scheduled-job search
 * filter, the POS terminal, the timer and job allocation. Some properties read the file on every
 * get. Others copy the stored value into a backing field when their nested object is first
 * accessed and write through on every set, so their reads only reflect changes made through their
 * own setters. Most setters commit synchronously, while the Schedulers setters and
 * taximeterConnectionTimeout use the edit extension, which applies asynchronously. Allocation also
 * publishes radio-only changes as a StateFlow, and bulk methods copy PosSettings and
 * AllocationPreferences objects into the stored values.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.manager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.comcab.core.utils.bluetoothManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.PickupAreaType
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.AllocationPreferences
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.PosSettings
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.getDouble
import com.telsaria.taxi.mobile.driver.core.utils.putDouble
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Date

object ComcabPreferencesManager {
    /**
     * The file is opened lazily on first use, so App.instance must already be set by then. The
     * name packageName plus "_preferences" is the same file that PreferenceManager's default
     * preferences use, so every key here shares that namespace.
     */
    private val prefs: SharedPreferences by lazy {
        App.instance.baseContext.run {
            getSharedPreferences(
                StringBuilder()
                    .append(packageName)
                    .append("_preferences")
                    .toString(),
                Context.MODE_PRIVATE
            )
        }
    }

    object Bluetooth {
        private const val PAYMENT_TERMINAL_MAC = "PAYMENT_TERMINAL_MAC"
        private const val PRINTER_MAC = "PRINTER_MAC"
        private const val TAXIMETER_MAC = "TAXIMETER_MAC"
        private const val TAXIMETER_LAST_CONNECTION_TIME = "TAXIMETER_LAST_CONNECTION_TIME"

        /**
         * Returns only bonded devices. A missing Bluetooth manager, adapter or device set yields
         * an empty list rather than null, so the getters below simply find nothing.
         */
        @SuppressLint("MissingPermission")
        private fun pairedDevices(): List<BluetoothDevice> =
            app.bluetoothManager?.adapter?.bondedDevices?.toList().orEmpty()

        /**
         * The getter ignores the backing field and resolves again on every read, matching the
         * stored MAC against the currently bonded devices. It therefore returns null once the
         * device is unpaired or Bluetooth is unavailable. Passing null to the setter stores a null
         * string, which SharedPreferences treats as removing the key, so no device can match
         * afterwards.
         */
        var paymentTerminal: BluetoothDevice? = null
            get() = pairedDevices().find {
                it.address == prefs.getString(PAYMENT_TERMINAL_MAC, null)
            }
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putString(PAYMENT_TERMINAL_MAC, value?.address)
                // commit writes synchronously on the calling thread, so the next get already sees
                // the new address.
                editor.commit()
            }

        /**
         * Uses the same lookup as paymentTerminal, keyed by PRINTER_MAC; taximeter below follows
         * the same pattern with TAXIMETER_MAC.
         */
        var printer: BluetoothDevice? = null
            get() = pairedDevices().find {
                it.address == prefs.getString(PRINTER_MAC, null)
            }
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putString(PRINTER_MAC, value?.address)
                editor.commit()
            }

        var taximeter: BluetoothDevice? = null
            get() = pairedDevices().find {
                it.address == prefs.getString(TAXIMETER_MAC, null)
            }
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putString(TAXIMETER_MAC, value?.address)
                editor.commit()
            }
        /**
         * Reads 0 until a value has been stored; nothing in this object sets it automatically.
         */
        var taximeterLastConnectedTime: Long
            get() = prefs.getLong(TAXIMETER_LAST_CONNECTION_TIME, 0)
            set(value) {
                val editor = prefs.edit()
                editor.putLong(TAXIMETER_LAST_CONNECTION_TIME, value)
                editor.commit()
            }
    }

    object Schedulers {
        private const val RADIO_ONLY_HARDWARE_METER_POLLING_RATE = "RADIO_ONLY_HARDWARE_METER_POLLING_RATE"
        private const val TAXICARD_BUTTON_DISPLAY_PERIOD = "TAXICARD_BUTTON_DISPLAY_PERIOD"
        /**
         * Defaults to 30000 ms when unset. The edit extension applies asynchronously, but
         * SharedPreferences updates its in-memory map at once, so a following get still sees the
         * new value.
         */
        var radioOnlyHardwareMeterPollingRateMs: Long
            get() = prefs.getLong(RADIO_ONLY_HARDWARE_METER_POLLING_RATE, 30000)
            set(value) {
                prefs.edit {
                    putLong(RADIO_ONLY_HARDWARE_METER_POLLING_RATE, value)
                }
            }
        /**
         * Defaults to 60000 ms when unset and follows the same asynchronous write as the polling
         * rate.
         */
        var taxicardButtonDisplayPeriodMs: Long
            get() = prefs.getLong(TAXICARD_BUTTON_DISPLAY_PERIOD, 60000)
            set(value) {
                prefs.edit {
                    putLong(TAXICARD_BUTTON_DISPLAY_PERIOD, value)
                }
            }
    }

    object Taximeter {
        private const val METER_PRICE_REQUEST_STATUSES = "METER_PRICE_REQUEST_STATUSES"

        /**
         * Decoded from JSON once, when Taximeter is first accessed; the "[]" default gives an
         * empty list when nothing is stored. Later reads come from the field. The setter persists
         * the list before updating the field.
         */
        var meterPriceRequestStatuses: List<JobStatus> =
            Gson().fromJson(
                prefs.getString(METER_PRICE_REQUEST_STATUSES, "[]"),
                object : TypeToken<List<JobStatus>>() {}.type
            )
            set(value) {
                val editor = prefs.edit()
                editor.putString(METER_PRICE_REQUEST_STATUSES, Gson().toJson(value))
                editor.commit()
                field = value
            }

        private const val TAXIMETER_CONNECTION_TIMEOUT = "TAXIMETER_CONNECTION_TIMEOUT"

        /**
         * Defaults to 0 when unset and is read from the file on every get.
         */
        var taximeterConnectionTimeout: Int
            get() = prefs.getInt(TAXIMETER_CONNECTION_TIMEOUT, 0)
            set(timeoutMs) {
                prefs.edit {
                    putInt(TAXIMETER_CONNECTION_TIMEOUT, timeoutMs)
                }
            }

    }

    object ScheduledJobsSearchFilter {
        private const val PICKUP_AREA_TYPES = "PICKUP_AREA_TYPES"
        private const val START_PERIOD = "START_PERIOD"
        private const val END_PERIOD = "END_PERIOD"
        private const val DATE = "DATE"

        /**
         * With no stored value, the default is taken from TimeProvider on each read. An unset
         * filter date therefore follows the current time rather than staying on a fixed day.
         */
        var date: Date
            get() = Date(prefs.getLong(DATE, TimeProvider.timeMillis))
            set(value) {
                val editor = prefs.edit()
                editor.putLong(DATE, value.time)
                editor.commit()
            }

        /**
         * Returns 6 until a value is stored; endPeriod below defaults to 12 in the same way.
         */
        var startPeriod: Int
            get() = prefs.getInt(START_PERIOD, 6)
            set(value) {
                val editor = prefs.edit()
                editor.putInt(START_PERIOD, value)
                editor.commit()
            }

        var endPeriod: Int
            get() = prefs.getInt(END_PERIOD, 12)
            set(value) {
                val editor = prefs.edit()
                editor.putInt(END_PERIOD, value)
                editor.commit()
            }

        /**
         * Stored as a set of ids, so order is lost and duplicates collapse: writing [CENTRAL,
         * CENTRAL] reads back as a single entry. Only a missing key yields the CENTRAL default,
         * while an explicitly stored empty list reads back empty. Every stored id must be one that
         * IdEnum.getById resolves, because its result is asserted non-null.
         */
        var pickupAreaTypes: List<PickupAreaType>
            get() {
                return prefs.getStringSet(PICKUP_AREA_TYPES, null)
                    ?.map { IdEnum.getById(PickupAreaType::class.java, it)!! }
                    ?: listOf(PickupAreaType.CENTRAL)
            }
            set(value) {
                val editor = prefs.edit()
                editor.putStringSet(PICKUP_AREA_TYPES, value.map { it.id }.toSet())
                editor.commit()
            }
    }

    object PosTerminal {
        private const val NUMBER_ATTEMPTS = "NUMBER_ATTEMPTS"
        private const val TIMEOUT_BETWEEN_ATTEMPTS = "TIMEOUT_BETWEEN_ATTEMPTS"

        /**
         * Cached in the field when PosTerminal is first accessed, with a default of 2, and written
         * through on set. Reads never go back to the file.
         */
        var attempts: Int = prefs.getInt(NUMBER_ATTEMPTS, 2)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putInt(NUMBER_ATTEMPTS, value)
                editor.commit()
            }

        /**
         * Same cached write-through pattern as attempts, with a default of 5.
         */
        var timeoutBetweenAttempts: Int = prefs.getInt(TIMEOUT_BETWEEN_ATTEMPTS, 5)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putInt(TIMEOUT_BETWEEN_ATTEMPTS, value)
                editor.commit()
            }

        /**
         * Runs both setters, so each value is committed separately. It returns the same
         * PosSettings because apply returns its receiver. Inside the block, plain names refer to
         * settings, hence the this@PosTerminal qualifiers. PosSettings.period becomes
         * timeoutBetweenAttempts.
         */
        fun apply(settings: PosSettings) = settings.apply {
            this@PosTerminal.attempts = this.attempts
            this@PosTerminal.timeoutBetweenAttempts = this.period
        }
    }

    object Timer {
        private const val SHOW_EMPTY_TIMER = "SHOW_EMPTY_TIMER"

        /**
         * Cached on first access with a default of false; it uses the same write-through pattern
         * as PosTerminal.
         */
        var showEmptyTimer: Boolean = prefs.getBoolean(SHOW_EMPTY_TIMER, false)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putBoolean(SHOW_EMPTY_TIMER, value)
                editor.commit()
            }
    }

    object Allocation {
        private const val DELIVERIES_ENABLED = "DELIVERIES_ENABLED"
        private const val LAP_LOCAL_ENABLED = "LAP_LOCAL_ENABLED"
        private const val HOURLY_RATE_JOBS_ENABLED = "HOURLY_RATE_JOBS_ENABLED"
        private const val SCHEDULED_JOBS_ENABLED = "SCHEDULED_JOBS_ENABLED"
        private const val CASH_ENABLED = "CASH_ENABLED"
        private const val RUN_IN_DISTANCE = "RUN_IN_DISTANCE"
        private const val RADIO_ONLY_ENABLED = "RADIO_ONLY_ENABLED"

        /**
         * Seeded from the same key as radioOnlyEnabled, so the flow and the property start equal.
         * Only the radioOnlyEnabled setter updates it afterwards.
         */
        private val _radioOnlyEnabledFlow = MutableStateFlow(prefs.getBoolean(RADIO_ONLY_ENABLED, false))
        val radioOnlyEnabledFlow = _radioOnlyEnabledFlow.asStateFlow()

        /**
         * Шаринг тарифов между вкладками Hourly Rate, Scheduled, Deliveries
         **/
        var hourlyRateJobsEnabled: Boolean = prefs.getBoolean(HOURLY_RATE_JOBS_ENABLED, false)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putBoolean(HOURLY_RATE_JOBS_ENABLED, value)
                editor.commit()
            }

        /**
         * Шаринг Deliveries между вкладками
         **/
        var deliveriesEnabled: Boolean = prefs.getBoolean(DELIVERIES_ENABLED, false)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putBoolean(DELIVERIES_ENABLED, value)
                editor.commit()
            }

        /**
         * Шаринг Local Run, LAP между вкладками Hourly Rate, Scheduled, Deliveries
         **/
        var lapLocalEnabled: Boolean = prefs.getBoolean(LAP_LOCAL_ENABLED, false)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putBoolean(LAP_LOCAL_ENABLED, value)
                editor.commit()
            }

        /**
         * Шаринг Scheduled jobs между вкладками Hourly Rate, Scheduled, Deliveries.
         **/
        var scheduledJobsEnabled: Boolean = prefs.getBoolean(SCHEDULED_JOBS_ENABLED, false)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putBoolean(SCHEDULED_JOBS_ENABLED, value)
                editor.commit()
            }

        /**
         * Возможность блокировки оплаты наличкой
         **/
        var cashEnabled: Boolean = prefs.getBoolean(CASH_ENABLED, false)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putBoolean(CASH_ENABLED, value)
                editor.commit()
            }

        /**
         * Возможность включения запрета на распределение заказов по "Run in distance".
         */
        var radioOnlyEnabled: Boolean = prefs.getBoolean(RADIO_ONLY_ENABLED, false)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putBoolean(RADIO_ONLY_ENABLED, value)
                editor.commit()
                // Emitted after the commit, so collectors that react to it read the stored value.
                // tryEmit on a MutableStateFlow always succeeds. Setting the same value again does
                // not notify collectors, because StateFlow skips equal values.
                _radioOnlyEnabledFlow.tryEmit(value)
            }

        /**
         * Дистанция для запроса радионарядов
         **/
        var runInDistance: Double = prefs.getDouble(RUN_IN_DISTANCE, 0.0)
            set(value) {
                field = value
                val editor = prefs.edit()
                editor.putDouble(RUN_IN_DISTANCE, value)
                editor.commit()
            }

        /**
         * Each assignment goes through its setter, so this makes seven separate synchronous
         * commits. radioOnly is set last, so flow collectors see the other six values already
         * stored. Returns the argument unchanged for chaining.
         */
        fun applyAllocationPreferences(preferences: AllocationPreferences): AllocationPreferences {
            hourlyRateJobsEnabled = preferences.hourlyRateJobsEnabled
            deliveriesEnabled = preferences.deliveriesEnabled
            lapLocalEnabled = preferences.lapLocalEnabled
            scheduledJobsEnabled = preferences.scheduledJobsEnabled
            cashEnabled = preferences.cashEnabled
            runInDistance = preferences.runInDistance
            radioOnlyEnabled = preferences.radioOnly
            return preferences
        }

        /**
         * Builds a snapshot from the cached fields rather than the file, mapping radioOnlyEnabled
         * back to the radioOnly parameter. Passing the result to applyAllocationPreferences stores
         * the same values again.
         */
        fun getAllocationPreferences(): AllocationPreferences = AllocationPreferences(
            hourlyRateJobsEnabled = hourlyRateJobsEnabled,
            deliveriesEnabled = deliveriesEnabled,
            lapLocalEnabled = lapLocalEnabled,
            scheduledJobsEnabled = scheduledJobsEnabled,
            cashEnabled = cashEnabled,
            runInDistance = runInDistance,
            radioOnly = radioOnlyEnabled
        )
    }
}
