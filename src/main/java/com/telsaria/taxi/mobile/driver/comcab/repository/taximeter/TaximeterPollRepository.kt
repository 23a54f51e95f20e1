/*
 * Polls a Bluetooth taximeter by sending one request per interval and publishes what it answers
 * through replayed flows: connection state, meter status, fare, extras, odometer, trip distance
 * and a count of valid messages. startPolling launches pollJob; the poll loop in poll asks
 * PollIterator for each request type, and sets expectedResponseMessage to collect the answer.
 * Bytes from observeIncomingData build up that answer until it is valid. onMessageReceived then
 * updates the flows and picks the next poll mode. Time since lastResponseTime drives restarts and
 * the Off status, and stopPolling cancels the job and resets all state.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.FareResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.OdometerResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.StatusResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.TaximeterMessage
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class TaximeterPollRepository {
    /**
     * Every flow keeps only its latest value, and onMessageReceived reads that value as current
     * state through replayCache[0].
     */
    internal val _connectionState = MutableSharedFlow<ConnectionState>(replay = 1)
    val connectionState = _connectionState.asSharedFlow()

    private val _taximeterStatus = MutableSharedFlow<TaximeterStatus>(replay = 1)
    val taximeterStatus = _taximeterStatus.asSharedFlow()

    private val _fare = MutableSharedFlow<Double>(replay = 1)
    val fare = _fare.asSharedFlow()

    private val _extras = MutableSharedFlow<Double>(replay = 1)
    val extras = _extras.asSharedFlow()

    private val _odometer = MutableSharedFlow<Int>(replay = 1)
    val odometer = _odometer.asSharedFlow()
    private val _distance = MutableSharedFlow<Int>(replay = 1)
    val distance = _distance.asSharedFlow()

    private val _messageCount = MutableSharedFlow<Int>(replay = 1)
    val messageCount = _messageCount.asSharedFlow()

    /**
     * observeIncomingData and writeMessage dereference this with !!, so it must be assigned before
     * either runs.
     */
    internal var btPort: BluetoothPort? = null

    private var currentRequestMessage: TaximeterMessage? = null
    /**
     * Reassigned by each sendMessagePoll; incoming bytes are only ever added to the response for
     * the latest request.
     */
    private var expectedResponseMessage: TaximeterMessage? = null
    /**
     * Uptime in ms of the last valid response, or of poll start; the poll loop measures both
     * timeouts from it.
     */
    private var lastResponseTime: Long? = null

    /**
     * Defaults only; initSettings overwrites all three at every startPolling.
     */
    private var pollingIntervalMs = 350L
    private var restartPollTimeoutSec = 6L
    private var meterOffTimeoutSec = 24L

    class PollMode {
        companion object {
            const val NOT_INITIALIZED = 0
            const val SWITCHING_ON = 1
            const val STATUS = 2
            const val SWITCHING_OFF = 3
        }
    }

    /**
     * A mode change asked for with setPollMode takes effect at the next call to next(), which
     * restarts at the first request of that mode; otherwise next() cycles through the mode's list,
     * e.g. STATUS gives 5, 7, 9, 5, 7, ...
     */
    class PollIterator : Iterator<Byte> {
        private var nextPollMode = PollMode.NOT_INITIALIZED
        private var currentPollMode = PollMode.NOT_INITIALIZED
        private var currentPollRequestIndex = 0

        companion object {
            // request types sent in turn for each poll mode
            private val polls = mapOf<Int, List<Byte>>(
                PollMode.NOT_INITIALIZED to listOf(),
                PollMode.SWITCHING_ON to listOf<Byte>(1, 5),
                PollMode.STATUS to listOf<Byte>(5, 7, 9),
                PollMode.SWITCHING_OFF to listOf<Byte>(3, 1),
            )
        }

        /**
         * NOT_INITIALIZED takes effect at once, so the next mode set always starts from index 0;
         * any other mode waits for next().
         */
        fun setPollMode(pollMode: Int) {
            if (nextPollMode != pollMode) {
                Logger.d("Set poll mode = $pollMode")
            }
            if (pollMode == PollMode.NOT_INITIALIZED) {
                currentPollMode = pollMode
                currentPollRequestIndex = 0
            }
            nextPollMode = pollMode
        }

        /**
         * Only call while hasNext is true: the NOT_INITIALIZED list is empty, so indexing it
         * throws. Trace for SWITCHING_ON from a reset: mode differs, index 0 gives 1; then index 1
         * gives 5; then index 2 is at least the size 2, wraps to 0 and gives 1.
         */
        override fun next(): Byte {
            if (currentPollMode != nextPollMode) {
                currentPollMode = nextPollMode
                currentPollRequestIndex = 0
            } else if (++currentPollRequestIndex >= polls[currentPollMode]!!.size) {
                currentPollRequestIndex = 0
            }
            return polls[currentPollMode]!![currentPollRequestIndex]
        }

        override fun hasNext() = nextPollMode != PollMode.NOT_INITIALIZED
    }

    private val polls = PollIterator()

    private var pollJob: Job? = null

    /**
     * Seeds every replay cache, so the replayCache[0] reads in onMessageReceived find a value
     * before any message arrives.
     */
    init {
        runBlocking {
            clearTaximeterState()
        }
    }

    private suspend fun clearTaximeterState() {
        Logger.d("clearTaximeterState")
        _connectionState.emit(ConnectionState.NOT_CONNECTED)
        _taximeterStatus.emit(TaximeterStatus.NotInitialized)
        _fare.emit(0.0)
        _extras.emit(0.0)
        _odometer.emit(0)
        _distance.emit(0)
        _messageCount.emit(0)
    }

    private suspend fun handleReceivedBytes(bytes: ByteArray) {
        // With no request sent yet there is nothing to match, so the bytes are dropped.
        val responseMsg = expectedResponseMessage ?: return
        if (bytes.isEmpty()) return
        // A lone byte is kept only if it equals the expected response type; any other single byte
        // is discarded.
        if (bytes.size == 1 && responseMsg.type != bytes[0]) {
            return
        }
        // When addBytes returns false the chunk is not processed further, and lastResponseTime is
        // not refreshed.
        if (!responseMsg.addBytes(bytes)) return
        if (responseMsg.isValid) {
            onMessageReceived(responseMsg)
            lastResponseTime = SystemClock.uptimeMillis()
        }
    }

    /**
     * In radio-only mode the interval comes from preferences and both timeouts drop to 1 s, so any
     * whole second without an answer restarts the poll and reports Off.
     */
    private fun initSettings() {
        val radioOnly = ComcabPreferencesManager.Allocation.radioOnlyEnabled
        pollingIntervalMs =
            if (radioOnly)
                ComcabPreferencesManager.Schedulers.radioOnlyHardwareMeterPollingRateMs
            else
                350L
        restartPollTimeoutSec =
            if (radioOnly)
                1L
            else
                6L
        meterOffTimeoutSec =
            if (radioOnly)
                1L
            else
                24L

        Logger.i("Poll settings inited. radioOnly=$radioOnly pollingInterval=$pollingIntervalMs,ms")
    }

    internal suspend fun observeIncomingData() {
        Logger.d("Start observing incoming data from ${btPort?.device}")
        btPort!!.incomingBytes.collect {
            handleReceivedBytes(it)
        }
    }

    private suspend fun onMessageReceived(message: TaximeterMessage) {
        // Types 2 and 4 only change the poll mode; other types outside 2 to 10 change no state
        // except the message count.
        when (message.type) {
            2.toByte() -> {
                polls.setPollMode(PollMode.STATUS)
            }
            4.toByte() -> {
                polls.setPollMode(PollMode.SWITCHING_ON)
                _connectionState.emit(ConnectionState.CONNECTING)
            }
            6.toByte() -> {
                polls.setPollMode(PollMode.STATUS)
                val status = message as StatusResponseMessage
                // Compared only to avoid logging a repeated status; the status is emitted either
                // way.
                if (_taximeterStatus.replayCache[0].id != status.status.id) {
                    Logger.d("Taximeter message received: $status")
                }
                _taximeterStatus.emit(status.status)
                when (status.status) {
                    is TaximeterStatus.ForHire -> {
                        // A trip ends when the meter shows ForHire, so the trip distance restarts
                        // at 0.
                        _distance.emit(0)
                        _connectionState.emit(ConnectionState.CONNECTED)
                    }
                    is TaximeterStatus.Hired,
                    is TaximeterStatus.Stopped -> {
                        _connectionState.emit(ConnectionState.CONNECTED)
                    }
                    else -> {
                        _connectionState.emit(ConnectionState.CONNECTING)
                    }
                }
            }
            8.toByte() -> {
                val msg = message as FareResponseMessage
                // Fare and extras are emitted even when unchanged; the check only limits logging.
                if (_fare.replayCache[0] != msg.fare || _extras.replayCache[0] != msg.extras) {
                    Logger.d("Taximeter message received: $msg")
                }
                _fare.emit(msg.fare)
                _extras.emit(msg.extras)
            }
            10.toByte() -> {
                val msg = message as OdometerResponseMessage
                if (_odometer.replayCache[0] != msg.odometer) {
                    Logger.d("Taximeter message received: $msg")
                }
                val previousDistance = _odometer.replayCache[0]
                val status = _taximeterStatus.replayCache[0]
                // Distance builds up only while Hired or Stopped; odometer readings in other
                // states are stored but add nothing.
                if (status is TaximeterStatus.Hired || status is TaximeterStatus.Stopped) {
                    var currentDistance = _distance.replayCache[0]
                    // A previous odometer of 0 means no reading since the last reset, so the first
                    // reading adds nothing.
                    if (previousDistance != 0) {
                        // Example: 1200 then 1250 adds 50; if the odometer drops, e.g. 1250 then
                        // 30, the new reading 30 is added whole.
                        currentDistance += if (msg.odometer < previousDistance)
                            msg.odometer else
                            msg.odometer - previousDistance
                    }
                    if (_distance.replayCache[0] != currentDistance) {
                        Logger.d("Taximeter current distance = $currentDistance")
                    }
                    _distance.emit(currentDistance)
                }
                _odometer.emit(msg.odometer)
            }
        }
        // Counts every valid message, whatever its type.
        _messageCount.emit(_messageCount.replayCache[0] + 1)
    }

    internal suspend fun onPollFailure(exception: Throwable) {
        Logger.d("onPollFailure: $exception")
        _taximeterStatus.emit(TaximeterStatus.MeterFailure(exception))
        stopPolling()
    }

    internal suspend fun poll() {
        Logger.d("poll ${btPort?.device}")
        // Starting the clock now keeps the timeouts from firing at once on the first loop turn.
        lastResponseTime = SystemClock.uptimeMillis()
        polls.setPollMode(PollMode.SWITCHING_ON)
        sendMessagePoll()
        delay(pollingIntervalMs)
        while (true) {
            val curTime = SystemClock.uptimeMillis()
            // Whole seconds, rounded down: 6.9 s counts as 6.
            val secondsFromLastResponse = (curTime - lastResponseTime!!) / 1000L
            // With the default 6 s this is true during seconds 6, 12, 18 and so on, on every turn
            // within that second; the repeated setPollMode calls change nothing after the first.
            val restartPoll = secondsFromLastResponse != 0L &&
                secondsFromLastResponse % restartPollTimeoutSec == 0L

            // At 24 s the status is set to Off and the clock restarts, so Off repeats every 24 s
            // of silence. At that second 24 % 6 is 0, so restartPoll is also true.
            if (secondsFromLastResponse >= meterOffTimeoutSec) {
                _taximeterStatus.emit(TaximeterStatus.Off)
                lastResponseTime = SystemClock.uptimeMillis()
            }
            if (restartPoll) {
                // SWITCHING_OFF cycles requests 3 and 1 until a response of type 2, 4 or 6 picks
                // another mode.
                polls.setPollMode(PollMode.SWITCHING_OFF)
                _connectionState.emit(ConnectionState.CONNECTING)
            }
            sendMessagePoll()
            delay(pollingIntervalMs)
        }
    }

    private suspend fun sendMessagePoll() {
        val requestType = polls.next()
        currentRequestMessage = TaximeterMessage.requestMessage(requestType)
        expectedResponseMessage = TaximeterMessage.responseMessage(requestType)
        writeMessage(currentRequestMessage!!)
    }

    private suspend fun writeMessage(message: TaximeterMessage) {
        btPort!!.write(message.bytes)
    }

    /**
     * Starts a fresh poll and waits until any status other than NotInitialized arrives; Off or
     * Hired counts as available, MeterFailure does not.
     */
    suspend fun checkTaximeterAvailable(
        scope: CoroutineScope,
        device: BluetoothDevice,
        timeout: Long = Long.MAX_VALUE,
        stopPoll: Boolean = true
    ): Boolean {
        if (pollJob != null) {
            stopPolling()
        }
        Logger.d("checkTaximeterAvailable: timeout $timeout")
        startPolling(device, scope)
        var status: TaximeterStatus = TaximeterStatus.NotInitialized
        // The status flow replays, so this collector first receives the current value and then
        // every change.
        scope.launch {
            taximeterPollRepository.taximeterStatus.collect { status = it }
        }
        // wait once a second until a status arrives or the timeout passes
        var elapsed = 0L
        // Checks once before each 1 s wait, so a timeout of 3000 waits up to 4 s; with the default
        // Long.MAX_VALUE it waits until a status arrives.
        while (status == TaximeterStatus.NotInitialized && elapsed <= timeout) {
            Logger.d("SelectDeviceViewModel: waiting for response, elapsed time $elapsed")
            delay(1000L)
            elapsed += 1000L
        }
        Logger.d("SelectDeviceViewModel: stop poll with status ${status.name}")
        if (stopPoll) {
            // stopPolling resets the flows to NotInitialized, but status has already been captured
            // for the result.
            taximeterPollRepository.stopPolling()
        }
        return when (status) {
            is TaximeterStatus.NotInitialized, is TaximeterStatus.MeterFailure -> false
            else -> true
        }
    }

    /**
     * Returns the launching job, not pollJob; settings are reloaded and any previous poll stopped
     * before the new one starts.
     */
    fun startPolling(device: BluetoothDevice, scope: CoroutineScope): Job {
        return scope.launch {
            initSettings()
            if (pollJob != null) {
                stopPolling()
            }
            val exceptionHandler = StartPollingExceptionHandler(CoroutineExceptionHandler, scope, this@TaximeterPollRepository)
            // A new SupervisorJob becomes the parent, so pollJob is not a child of scope's job and
            // cancelling scope does not cancel it; stopPolling does.
            pollJob = scope.launch(SupervisorJob() + exceptionHandler) {
                Logger.d("Start polling for BT device #${device.address}")
                ConnectTask(this@TaximeterPollRepository, device).execute(this)
            }
        }
    }

    suspend fun stopPolling() {
        Logger.d("Stop polling")
        // The loop must be cancelled and joined before the iterator is reset, or it could call
        // next() on the empty NOT_INITIALIZED list.
        pollJob?.cancelAndJoin()
        pollJob = null
        polls.setPollMode(PollMode.NOT_INITIALIZED)
        btPort?.close()
        // Observers see NOT_CONNECTED, NotInitialized and zeroed values after a stop.
        clearTaximeterState()
    }

    fun isPolling() = pollJob?.isActive.isTrue
}

/**
 * Lazily created shared instance; checkTaximeterAvailable collects from and stops this instance,
 * not the receiver.
 */
val taximeterPollRepository by lazy { TaximeterPollRepository() }
