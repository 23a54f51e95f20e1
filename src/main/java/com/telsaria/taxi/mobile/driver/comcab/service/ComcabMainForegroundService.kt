/*
 * Runs the taximeter side of the Comcab foreground service: it polls a paired Bluetooth taximeter,
 * reconnects it, and reports stability issues when it cannot. Driver settings drive it: BYOD mode
 * stops polling, and non-BYOD mode starts polling the paired device from preferences. The
 * connection-state observer retries a dropped link and gives up after a fixed number of attempts.
 * Three jobs and a reconnect counter are shared across these paths, and the companion object
 * exposes them through the bound service instance.
 */
package com.telsaria.taxi.mobile.driver.comcab.service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.lifecycleScope
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabDriverSettings
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.stabilityIssuesRepository
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComcabMainForegroundService : MainForegroundService() {

    /**
     * Collects driver settings; it is replaced on each start so that only one settings collector
     * runs.
     */
    private var observeDriverSettingsJob: Job? = null
    /**
     * Watches connection state while polling; stop cancels it before stopping the repository.
     */
    private var observeTaximeterConnectionStateJob: Job? = null
    /**
     * Pending delayed TAXIMETER_OFF report. When non-null, a report is already scheduled and
     * another is not queued.
     */
    private var taximeterConnectionTimeoutJob: Job? = null
    /**
     * Counts reconnect attempts since the last CONNECTED state, which resets it to 0.
     */
    private var numberOfReconnect = 0

    // region lifecycle

    override fun onCreate() {
        super.onCreate()

        startBluetoothTaximeterPolling()
    }

    override fun onDestroy() {
        super.onDestroy()

        stopBluetoothTaximeterPolling()
    }

    // endregion lifecycle

    // region taximeter polling

    @SuppressLint("MissingPermission")
    private fun startBluetoothTaximeterPolling() {
        observeDriverSettingsJob?.cancel()
        // The cast requires the repository to emit ComcabDriverSettings, or collection fails with
        // ClassCastException. distinctUntilChanged means only real BYOD toggles restart or stop
        // polling.
        observeDriverSettingsJob = lifecycleScope.launch {
            driverRepository.observeDriverSettings()
                .map { (it as ComcabDriverSettings).byodDriver }
                .distinctUntilChanged()
                .collect { isByod ->
                    if (isByod) {
                        Logger.v("Byod enabled, taximeter polling stopped")

                        stopBluetoothTaximeterPolling()
                        // Если включили BYOD, а потом выключили, то stability issue не должно быть.
                        cancelStabilityIssueTaximeterOffDelay()
                    } else {
                        val taximeter = ComcabPreferencesManager.Bluetooth.taximeter

                        if (taximeter == null) {
                            Logger.v("Taximeter doesn’t paired")

                            // No paired device means polling cannot start, so only the delayed
                            // TAXIMETER_OFF report is scheduled.
                            sendStabilityIssueTaximeterOffWithDelay()
                        } else {
                            Logger.v("Byod disabled, taximeter polling started")
                            // Считаем, что если водитель выключил режим БСТО, значит его таксометр включен. Поэтому сбрасываем stability issue.
                            cancelStabilityIssueTaximeterOffDelay()

                            // The observer is started after polling so that a reconnect loop
                            // attaches to the new session.
                            taximeterPollRepository.startPolling(taximeter, lifecycleScope)
                            startObserveTaximeterConnectionState()
                        }
                    }
                }
        }
    }

    private fun startObserveTaximeterConnectionState() {
        observeTaximeterConnectionStateJob?.cancel()
        observeTaximeterConnectionStateJob = lifecycleScope.launch {
            taximeterPollRepository.connectionState
                .distinctUntilChanged()
                .collect { state ->
                    when (state) {
                        // The last connected time stored here becomes the description of a later
                        // connection-lost report.
                        ConnectionState.CONNECTED -> {
                            Logger.v("Successful reconnect to taximeter")
                            numberOfReconnect = 0
                            ComcabPreferencesManager.Bluetooth.taximeterLastConnectedTime =
                                TimeProvider.timeMillis
                        }
                        ConnectionState.NOT_CONNECTED -> {
                            // With a limit of 2, the first drop raises the counter from 0 to 1 and
                            // the second from 1 to 2, and both retry. The third drop without a
                            // CONNECTED state between reports the loss and stops.
                            if (numberOfReconnect >= MAX_NUMBER_OF_RECONNECT) {
                                Logger.v("Failure reconnect to taximeter")

                                sendTaximeterConnectionLost()
                                stopBluetoothTaximeterPolling()
                            } else {
                                numberOfReconnect++
                                Logger.v("Taximeter is disconnected, trying to reconnect: $numberOfReconnect")
                                taximeterPollRepository.stopPolling()
                                // The delay runs inside collect, so this collector handles no
                                // further state until the reconnect attempt ends.
                                delay(DELAY_RECONNECT)
                                // Возможно водитель перепривязал другое устройство из настроек,
                                // поэтому берем устройство преференсов каждый раз.
                                val taximeter = ComcabPreferencesManager.Bluetooth.taximeter
                                if (taximeter == null) {
                                    Logger.v("Failure reconnect to taximeter, no device found")

                                    sendTaximeterConnectionLost()
                                    stopBluetoothTaximeterPolling()
                                } else if (taximeterPollRepository.startPolling(taximeter, lifecycleScope) == null) {
                                    Logger.v("Failure reconnect to taximeter, no device found")

                                    sendTaximeterConnectionLost()
                                    stopBluetoothTaximeterPolling()
                                }
                            }
                        }
                        else -> Unit
                    }
                }
        }
    }

    private suspend fun checkTaximeterAvailable(device: BluetoothDevice): Boolean {
        // The repository is asked to stop polling as part of the check. The caller should expect
        // polling to be off afterwards.
        return withContext(lifecycleScope.coroutineContext) {
            taximeterPollRepository.checkTaximeterAvailable(
                lifecycleScope,
                device,
                stopPoll = true
            )
        }
    }

    private fun stopBluetoothTaximeterPolling() {
        // The work is launched rather than run inline, so the stop completes asynchronously after
        // this method returns.
        lifecycleScope.launch {
            // Сначала останавливаем обзервер, чтобы ошибка коннекшена не вызвала переподключение.
            observeTaximeterConnectionStateJob?.cancel()
            taximeterPollRepository.stopPolling()
        }
    }

    private fun restartBluetoothTaximeterPolling() {
        lifecycleScope.launch {
            // Перезапускаем поллинг, только если он запущен сейчас.
            if (taximeterPollRepository.isPolling()) {
                // The stop runs in its own coroutine, so the fixed wait below gives it time before
                // polling starts again.
                stopBluetoothTaximeterPolling()

                // Дать время остановить
                delay(5000L)

                startBluetoothTaximeterPolling()
            }
        }
    }

    // Если не смогли подключиться к таксометру, отправляем issue о том что он выключен с определенной задержкой,
    // так как возможно таксометр скоро включится.
    private fun sendStabilityIssueTaximeterOffWithDelay() {
        // Если не удалось найти таксометр на старте. Ждем и отсылаем stabilityIssue.
        // Если же issue не отменили, значит таксометр не включился.
        lifecycleScope.launch {
            if (taximeterConnectionTimeoutJob == null) {
                taximeterConnectionTimeoutJob = launch {
                    // The preference is in seconds, so a value of 30 gives a 30000 ms delay.
                    val timeout = ComcabPreferencesManager.Taximeter.taximeterConnectionTimeout * 1000L
                    delay(timeout)
                    // The field is cleared before the event is issued, so a later start can
                    // schedule a new report.
                    taximeterConnectionTimeoutJob = null
                    stabilityIssuesRepository.issueEvent(StabilityIssue.Type.TAXIMETER_OFF)
                }
            }
        }
    }

    private fun cancelStabilityIssueTaximeterOffDelay() {
        // Если отменили таймаут-джоб до её завершения, то issue быть не должно.
        taximeterConnectionTimeoutJob?.cancel()
        // Clearing the field lets the next send schedule a fresh timeout.
        taximeterConnectionTimeoutJob = null
    }

    private suspend fun sendTaximeterConnectionLost() {
        val type = StabilityIssue.Type.TAXIMETER_CONNECTION_LOST
        val time = ComcabPreferencesManager.Bluetooth.taximeterLastConnectedTime

        // A value of 0 means no connection time was recorded, so the report is sent without a
        // description.
        val description = if (time != 0L) {
            Date(time).toString()
        } else {
            null
        }

        stabilityIssuesRepository.issueEvent(type, description)
    }

    // endregion taximeter polling

    companion object {
        /**
         * Wait between stopping a dropped poll and starting it again.
         */
        private const val DELAY_RECONNECT = 10_000L // 10 сек
        /**
         * Number of reconnect attempts allowed before the connection is reported lost.
         */
        private const val MAX_NUMBER_OF_RECONNECT = 2

        /**
         * These entry points act only when the bound service is this subclass. Otherwise the calls
         * that return nothing do nothing.
         */
        suspend fun checkTaximeterAvailable(device: BluetoothDevice): Boolean {
            return (serviceBinder?.service as? ComcabMainForegroundService)?.checkTaximeterAvailable(device).isTrue
        }

        fun restartBluetoothTaximeterPolling() {
            (serviceBinder?.service as? ComcabMainForegroundService)?.restartBluetoothTaximeterPolling()
        }

        fun startBluetoothTaximeterPolling() {
            (serviceBinder?.service as? ComcabMainForegroundService)?.startBluetoothTaximeterPolling()
        }

        /**
         * Unlike the instance method, this also schedules the delayed TAXIMETER_OFF report, so an
         * external stop is reported unless a later start cancels the report.
         */
        fun stopBluetoothTaximeterPolling() {
            (serviceBinder?.service as? ComcabMainForegroundService)?.sendStabilityIssueTaximeterOffWithDelay()

            (serviceBinder?.service as? ComcabMainForegroundService)?.stopBluetoothTaximeterPolling()
        }
    }
}
