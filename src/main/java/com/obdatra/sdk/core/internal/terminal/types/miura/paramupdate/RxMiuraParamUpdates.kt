/*
 * Runs a parameter and firmware update session against a terminal reached over the MPI interface,
 * reporting progress as a stream of CheckParamResult items. startParamUpdate runs everything on
 * the io scheduler: it connects and soft-resets the terminal to read its versions and
 * configuration, then posts them to the check API. The API either returns settings, which are
 * stored, or a list of updates. Updates are staged as files in storagePath, installed in a fixed
 * order with hard resets and reboot waits, and their ids are then reported back. The session
 * repeats while more updates are offered, up to maxRetries. appliedUpdates and retryCount are
 * mutable fields shared by every round, so sessions running at the same time on one instance would
 * share them.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.paramupdate

import android.content.res.Resources
import android.util.Base64
import androidx.annotation.RestrictTo
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.api.utils.DisplayTextUtils
import com.obdatra.sdk.android.terminal.miura.api.utils.StreamBinaryFile
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.ResetDeviceType
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.bluetooth.Device
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.HipsParamUpdateRequestBody
import com.obdatra.sdk.core.internal.model.HipsParamUpdateResponse
import com.obdatra.sdk.core.internal.model.ParamUpdate
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.repo.HipsDataSource
import com.obdatra.sdk.core.internal.result.CheckParamResult
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.result.PEDConfig
import com.obdatra.sdk.core.internal.result.SoftwareInfo
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.core.internal.types.ParamFileType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.ResponseBody

/**
 * Binds one terminal and its collaborators; storagePath is the folder where update files are
 * staged before they are streamed to the terminal and deleted.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class RxMiuraParamUpdates(
    private val device: Device,
    private val miuraManager: MiuraManager,
    private val hipsDataSource: HipsDataSource,
    private val terminalSettingsDao: TerminalSettingsDao,
    private val schedulerProvider: SchedulerProvider,
    private val appResources: Resources,
    private val logger: Logger,
    private val storagePath: String,
) {

    /**
     * Passed to every reset, display and file streaming call made on the MPI client.
     */
    private val interfaceType = InterfaceType.MPI
    private val logTag = "RxMiuraParamUpdates"
    /**
     * Owns connect and disconnect for this terminal and reports connection status through the
     * emitter passed to each call.
     */
    private val connector = RxConnector<CheckParamResult>(device, miuraManager, appResources, logger)
    /**
     * Holds the updates whose file was streamed successfully in the current round; it is sent to
     * the API as applied_updates after installing.
     */
    private var appliedUpdates = arrayListOf<ParamUpdate>()
    /**
     * Counts the extra install rounds of one session; with maxRetries 10 a session runs at most 11
     * rounds before failing with code 112.
     */
    private var retryCount = 0
    private val maxRetries = 10

    init {
        // Create directory if needed
        val dir = File(storagePath)
        // mkdir returns false both when the folder already exists and when it cannot be made; the
        // result is only logged, never checked.
        logger.log(logTag, "init: Directory created: ${dir.mkdir()} for ${dir.absolutePath}")
    }

    /**
     * Cold observable: every subscription runs a whole session. onErrorReturn turns any error into
     * a final Failure item, so subscribers receive Failure followed by completion rather than
     * onError.
     */
    fun startParamUpdate(bundle: ParamUpdateBundle): Observable<CheckParamResult> {
        return Observable.create<CheckParamResult> { emitter ->
            runParamUpdate(bundle, emitter)
        }
            .subscribeOn(schedulerProvider.io())
            .onErrorReturn { toFailureResult(it) }
    }

    /**
     * Uses the existing terminal connection or tries to connect
     * @return [Boolean] true if connected otherwise false
     */
    private fun assertTerminalConnection(emitter: ObservableEmitter<CheckParamResult>): Boolean {
        // Tries to connect only when not already connected, with a 10 second timeout; the empty
        // callback is enough because connect's return value is the result.
        return connector.isConnected() || connector.connect(10000L, emitter) { }
    }

    private fun toFailureResult(throwable: Throwable): CheckParamResult {
        // A HipsException passes through unchanged. Anything else is reported and wrapped as
        // UNEXPECTED_ERROR code 15, with the localized text and the throwable's message joined by
        // a space.
        return when (throwable) {
            is HipsException -> CheckParamResult.Failure(throwable)
            else -> {
                reportException(throwable, 15)
                CheckParamResult.Failure(
                    HipsException(
                        HipsDeclineErrorCode.UNEXPECTED_ERROR,
                        "${
                            appResources.getString(
                                R.string.hips_core_decline_error_unexpected_error
                            )
                        } ${throwable.message}",
                        15
                    )
                )
            }
        }
    }

    /**
     * Order: emit Initializing, read the terminal state, post the first check, then install if
     * updates are offered. Every failure thrown on this path ends up in onError.
     */
    private fun runParamUpdate(
        paramUpdateBundle: ParamUpdateBundle,
        emitter: ObservableEmitter<CheckParamResult>
    ) {
        try {
            logger.log(logTag, "startParamUpdate initializing.. ")
            emitter.onNext(CheckParamResult.Initializing)
            val cashierToken = paramUpdateBundle.cashierToken
            val updateBundle = getParamUpdateBundle(cashierToken, emitter)
            // Reset before the first check so that each session gets the full retry budget.
            retryCount = 0
            val paramCheckResult = postCheckApi(HipsParamUpdateRequestBody.from(updateBundle))
            // Only UpdatesAvailable leads to installation; Success, TerminalBlocked and Failure
            // are forwarded as the session's last item.
            when (paramCheckResult) {
                is CheckParamResult.UpdatesAvailable -> {
                    initializeUpdates(paramCheckResult.updates, updateBundle.cashierToken, emitter)
                }
                else -> {
                    emitter.onNext(paramCheckResult)
                }
            }
            // Also reached when initializeUpdates returns early after emitting a Failure item, so
            // many install failures complete the stream normally.
            emitter.onComplete()
        } catch (ex: Exception) {
            logger.log(logTag, "startParamUpdate interrupted.. ")
            // Calling onError after disposal would send the error to the global RxJava error
            // handler, so it is skipped once the subscriber has gone.
            if (!emitter.isDisposed) {
                emitter.onError(ex)
            }
        }
    }

    /**
     * Turns the API response into a result. A blocked terminal gives TerminalBlocked, an empty
     * update list stores the returned settings and gives Success, a non-empty list gives
     * UpdatesAvailable, and an API failure gives Failure with code 16.
     */
    private fun postCheckApi(paramUpdateRequest: HipsParamUpdateRequestBody): CheckParamResult {
        val apiCallResult = hipsDataSource.postParamUpdates(paramUpdateRequest, device.address)
        return if (apiCallResult is HipsApiResponse.Success<HipsParamUpdateResponse>) {
            val paramUpdateResponse = apiCallResult.result
            // Only an explicit true blocks; a null flag counts as not blocked.
            if (paramUpdateResponse.blocked == true) {
                CheckParamResult.TerminalBlocked(Throwable("Terminal is blocked. Contact https://terminal-vendor.example/support"))
            } else if (paramUpdateResponse.updates.isNullOrEmpty()) {
                val address = device.address
                val currentLocalSettingsLocal = terminalSettingsDao.getSettings(address)
                var currentLocalSettings = currentLocalSettingsLocal?.map()
                // With no stored row, id comes from TerminalSettings.EMPTY. The flag value
                // set here is not copied into newLocalSettings.
                if (currentLocalSettings == null) {
                    currentLocalSettings = TerminalSettings.EMPTY.copy(
                        parameterUpdateAt = "-3"
                    )
                }
                // The new settings keep the stored row's id (or the EMPTY id), so the upsert
                // targets that row, and they are bound to this terminal's address.
                val newLocalSettings = paramUpdateResponse.map().apply {
                    id = currentLocalSettings.id
                    terminalMacAddress = device.address
                }
                terminalSettingsDao.upsert(newLocalSettings)
                CheckParamResult.Success
            } else {
                // Null version, content and URI become empty strings, which materializeFile later
                // uses to pick a source. Items are sorted by fileType and numbered from 1; for
                // example, three updates get index 1, 2 and 3, each with total 3.
                val updates = paramUpdateResponse.updates
                CheckParamResult.UpdatesAvailable(
                    updates
                        .map {
                            ParamUpdate(
                                id = it.id,
                                fileName = it.name,
                                fileType = ParamFileType.getType(it.file_type),
                                fileVersion = it.version ?: "",
                                fileContentBase64 = it.content_base64 ?: "",
                                resourceUrl = it.resource_uri ?: ""
                            )
                        }.sortedBy { it.fileType }
                        .mapIndexed { index, paramUpdate ->
                            paramUpdate.copy(
                                index = index + 1,
                                total = updates.size
                            )
                        }.let(::ArrayList)
                )
            }
        } else {
            // A non-success response is cast to Failure carrying a HipsNetworkError. A response of
            // any other shape makes a cast throw, and the error then ends as code 15 through
            // onErrorReturn.
            val networkError = (apiCallResult as HipsApiResponse.Failure).error as HipsNetworkError
            CheckParamResult.Failure(
                HipsException(
                    HipsDeclineErrorCode.getReason(networkError.error.type),
                    networkError.error.message,
                    16
                )
            )
        }
    }

    /**
     * Connects, soft-resets the terminal to read its software info, reads its configuration,
     * disconnects, and builds the request bundle. It throws code 59 when there is no connection,
     * 60 when there is no MPI client, and 61 when either value is missing.
     */
    private fun getParamUpdateBundle(
        cashierToken: String?,
        emitter: ObservableEmitter<CheckParamResult>
    ): ParamUpdateBundle {
        if (!assertTerminalConnection(emitter)) {
            throw HipsException(
                HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                appResources.getString(R.string.hips_core_decline_error_terminal_connection_error),
                59
            )
        }
        val mpiClient = miuraManager.mpiClient ?: throw HipsException(
            HipsDeclineErrorCode.UNEXPECTED_ERROR,
            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
            60
        )

        // SoftReset and get the software and configuration for checkRequest
        val softwareInfo = mpiClient.resetDevice(interfaceType, ResetDeviceType.Soft_Reset)
        // Read after the soft reset and before the disconnect below, while the link is still open.
        val configuration = mpiClient.configuration
        // Disconnects before the null check, so the terminal is released even when the throw below
        // follows.
        connector.disconnect(5000L, emitter) { }
        return if (softwareInfo == null || configuration == null) {
            throw HipsException(
                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                61
            )
        } else {

            // Only osVersion and mpiVersion of this object go into the bundle; the two true flags
            // are not read here.
            val mpiTerminalInfo = SoftwareInfo(
                softwareInfo.serialNumber,
                softwareInfo.osType,
                softwareInfo.osVersion,
                softwareInfo.mpiType,
                softwareInfo.mpiVersion,
                true,
                true
            )
            val posConfiguration = PEDConfig(configuration)
            ParamUpdateBundle(
                firmwareVersion = mpiTerminalInfo.osVersion,
                mpiVersion = mpiTerminalInfo.mpiVersion,
                pedConfig = posConfiguration,
                cashierToken = cashierToken
            )
        }
    }

    /**
     * Installs in a fixed order: firmware, the OS pair, the kernel pair, MPI firmware, template,
     * then all media files together. Each step before media has its own connect, clear, hard reset
     * and 30 second reboot wait, while media share one 10 second wait. Return values of the reset
     * and reboot helpers are not checked here.
     */
    private fun installUpdates(
        updates: List<ParamUpdate>,
        emitter: ObservableEmitter<CheckParamResult>
    ) {
        // The first list gets the seven firmware types and the second gets every other type.
        val (firmwareUpdates, fileUpdates) = updates.partition {
            it.fileType == ParamFileType.FIRMWARE ||
                it.fileType == ParamFileType.FIRMWARE_OS ||
                it.fileType == ParamFileType.FIRMWARE_OS_SUPPORT ||
                it.fileType == ParamFileType.FIRMWARE_KERNEL ||
                it.fileType == ParamFileType.FIRMWARE_KERNEL_SUPPORT ||
                it.fileType == ParamFileType.FIRMWARE_MPI ||
                it.fileType == ParamFileType.FIRMWARE_MPI_SUPPORT
        }
        // What is left splits into TEMPLATE files and everything else, which is treated as media.
        val (templateUpdates, mediaUpdates) = fileUpdates.partition {
            it.fileType == ParamFileType.TEMPLATE
        }

        // find takes the first update of a type, so only the first FIRMWARE entry is installed.
        firmwareUpdates
            .find { it.fileType == ParamFileType.FIRMWARE }
            ?.also { firmwareUpdate ->
                installUpdate(
                    update = firmwareUpdate,
                    message = " Updating firmware\n Please Wait...",
                    emitter = emitter
                )
            }

        // OS and kernel updates are only installed together with their support files
        val osUpdate = firmwareUpdates.find { it.fileType == ParamFileType.FIRMWARE_OS }
        // Each part of a pair is looked up separately; if one is missing, neither is installed.
        val osSupportUpdate = firmwareUpdates.find { it.fileType == ParamFileType.FIRMWARE_OS_SUPPORT }
        if (osUpdate != null && osSupportUpdate != null) {
            installUpdatePair(
                update = osUpdate,
                support = osSupportUpdate,
                message = " Updating firmware OS\n Please Wait...",
                emitter = emitter
            )
        }

        val kernelUpdate = firmwareUpdates.find { it.fileType == ParamFileType.FIRMWARE_KERNEL }
        val kernelSupportUpdate = firmwareUpdates.find { it.fileType == ParamFileType.FIRMWARE_KERNEL_SUPPORT }
        if (kernelUpdate != null && kernelSupportUpdate != null) {
            installUpdatePair(
                update = kernelUpdate,
                support = kernelSupportUpdate,
                message = " Updating kernel\n Please Wait...",
                emitter = emitter
            )
        }

        // MPI firmware goes in after the OS and kernel steps above.
        firmwareUpdates
            .find { it.fileType == ParamFileType.FIRMWARE_MPI }
            ?.also { mpiFirmwareUpdate ->
                installUpdate(
                    update = mpiFirmwareUpdate,
                    message = " Updating MPI\n Please Wait...",
                    emitter = emitter
                )
            }

        // Template comes after every firmware step and before media files.
        templateUpdates
            .find { it.fileType == ParamFileType.TEMPLATE }
            ?.also { templateUpdate ->
                installUpdate(
                    update = templateUpdate,
                    message = " Updating template\n Please Wait...",
                    emitter = emitter
                )
            }

        // Media files are streamed in one session after a single clear, with a 10 second pause
        // after connecting before the terminal is messaged.
        if (mediaUpdates.isNotEmpty()) {
            emitter.onNext(CheckParamResult.InstallingFiles)
            // Reconnect device before terminalConnected commands are sent
            if (!assertTerminalConnection(emitter)) {
                throw HipsException(
                    HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                    appResources.getString(R.string.hips_core_decline_error_terminal_connection_error),
                    59
                )
            }
            // Get Mpi
            val mpiClient = miuraManager.mpiClient ?: throw HipsException(
                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                60
            )
            // Wait before messaging the device
            Thread.sleep(10000)
            // show user that updates are happening
            displayMessage(" Updating files\n Please Wait...", mpiClient)
            // clear all files from the terminal
            clearDeviceFiles(mpiClient)
            // install each ParamUpdate on the terminal
            mediaUpdates.forEach { paramUpdate ->
                if (installFileOnTerminal(paramUpdate, mpiClient, emitter)) {
                    // Only files that were streamed are recorded; a failed file does not stop the
                    // loop.
                    appliedUpdates.add(paramUpdate)
                }
            }
            // hardReset to complete update
            hardResetDevice(mpiClient, emitter)
            // wait for reboot
            waitForReboot(10000L, emitter)
        }
    }

    /**
     * Single-file install: connect, show the message, clear the terminal's files, stream the file,
     * hard reset, then wait 30 seconds before polling for the reboot. It throws code 59 or 60 when
     * the terminal or its MPI client is unavailable.
     */
    private fun installUpdate(update: ParamUpdate, message: String, emitter: ObservableEmitter<CheckParamResult>) {
        emitter.onNext(CheckParamResult.InstallingFiles)
        // Reconnect device before terminalConnected commands are sent
        if (!assertTerminalConnection(emitter)) {
            throw HipsException(
                HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                appResources.getString(R.string.hips_core_decline_error_terminal_connection_error),
                59
            )
        }
        // Get Mpi
        val mpiClient = miuraManager.mpiClient ?: throw HipsException(
            HipsDeclineErrorCode.UNEXPECTED_ERROR,
            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
            60
        )
        // show user that update is happening
        displayMessage(message, mpiClient)
        // clear all files from the terminal
        clearDeviceFiles(mpiClient)
        // install ParamUpdate on the terminal
        if (installFileOnTerminal(update, mpiClient, emitter)) {
            // Recorded only when streaming reported success; the reset and reboot below run either
            // way.
            appliedUpdates.add(update)
        }
        // hardReset to complete update
        hardResetDevice(mpiClient, emitter)
        // wait for reboot
        waitForReboot(30000L, emitter)
    }

    /**
     * Both files are streamed after one clear, so the clear cannot wipe the first file before the
     * second arrives, and a single hard reset applies both.
     */
    private fun installUpdatePair(
        update: ParamUpdate,
        support: ParamUpdate,
        message: String,
        emitter: ObservableEmitter<CheckParamResult>
    ) {
        emitter.onNext(CheckParamResult.InstallingFiles)
        // Reconnect device before terminalConnected commands are sent
        if (!assertTerminalConnection(emitter)) {
            throw HipsException(
                HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                appResources.getString(R.string.hips_core_decline_error_terminal_connection_error),
                59
            )
        }
        // Get Mpi
        val mpiClient = miuraManager.mpiClient ?: throw HipsException(
            HipsDeclineErrorCode.UNEXPECTED_ERROR,
            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
            60
        )
        // show user that update is happening
        displayMessage(message, mpiClient)
        // clear all files from the terminal
        clearDeviceFiles(mpiClient)
        // install ParamUpdate on the terminal
        val installedUpdate = installFileOnTerminal(update, mpiClient, emitter)
        // The support file is streamed even when the main file failed, and each is recorded on its
        // own result.
        val installedSupport = installFileOnTerminal(support, mpiClient, emitter)
        if (installedUpdate) {
            appliedUpdates.add(update)
        }
        if (installedSupport) {
            appliedUpdates.add(support)
        }
        // hardReset to complete update
        hardResetDevice(mpiClient, emitter)
        // wait for reboot
        waitForReboot(30000L, emitter)
    }

    /**
     * True when the Clear_Files reset returned device info; every caller ignores the result.
     */
    private fun clearDeviceFiles(mpiClient: MpiClient): Boolean {
        return mpiClient.resetDevice(interfaceType, ResetDeviceType.Clear_Files) != null
    }

    /**
     * Emits ApplyingUpdates, then hard-resets; true when the reset returned device info.
     */
    private fun hardResetDevice(
        mpiClient: MpiClient,
        emitter: ObservableEmitter<CheckParamResult>,
    ): Boolean {
        emitter.onNext(CheckParamResult.ApplyingUpdates)
        val softwareInfo = mpiClient.resetDevice(interfaceType, ResetDeviceType.Hard_Reset)
        logger.log(logTag, "file upload: hard reset $softwareInfo")
        return softwareInfo != null
    }

    /**
     * Phase one disconnects and sleeps for the given delay, then polls each second until the link
     * drops, for up to 600 polls. Phase two reconnects and needs two successful display commands.
     * It returns true only when both phases succeed. A connection timeout returns false silently;
     * a reconnect timeout also emits Failure code 62.
     */
    private fun waitForReboot(
        waitForRebootDelay: Long,
        emitter: ObservableEmitter<CheckParamResult>
    ): Boolean {
        emitter.onNext(CheckParamResult.RebootingDevice)
        val successfulDisconnect = connector.disconnect(5000, emitter) { }
        // Give the terminal time to start rebooting
        Thread.sleep(waitForRebootDelay)
        logger.log(logTag, "rebootingDevice... disconnect $successfulDisconnect and wait 600000ms")

        // A null connector counts as disconnected, which skips the polling loop.
        var isDeviceConnected = miuraManager.connector?.isConnected() ?: false
        var waitedForDisconnect = 0L
        // 600000 counted in 1000 steps, so each loop below makes at most 600 passes.
        val maxWait = 600000L
        // While connected with 10 minute timeout
        while (isDeviceConnected && waitedForDisconnect < maxWait) {
            // try again in 1 seconds
            Thread.sleep(1000L)
            isDeviceConnected = miuraManager.connector?.isConnected() ?: false
            logger.log(logTag, "Waiting to disconnect after hard reset ...... isDeviceConnected $isDeviceConnected $waitedForDisconnect < $maxWait")
            waitedForDisconnect += 1000
        }

        // Still connected after the limit means the reset did not take effect; no Failure item is
        // emitted here.
        if (isDeviceConnected) {
            logger.log(logTag, "Terminal did not reboot before timeout hit, abort since update was not applied")
            return false
        } else {
            var waitedForConnection = 0L
            var isContinue = false
            var isConnected = false
            // waitedForConnection grows by 1000 per pass however long connect takes, so the limit
            // caps the number of passes.
            while (!isContinue && waitedForConnection < maxWait) {
                if (!isConnected) {
                    // Once the callback reports Connected, connect is not called again on later
                    // passes.
                    connector.connect(10000L, emitter) { result ->
                        isConnected = result == ConnectionResult.Connected
                    }
                }
                if (isConnected) {
                    // The client is read from the manager on each pass; a null client makes
                    // displayMessage return false.
                    val displayTextResult1 = displayMessage("REBOOT COMPLETE", miuraManager.mpiClient)
                    logger.log(logTag, "Attempting to write message to terminal, step 1 ...... $displayTextResult1")
                    Thread.sleep(3000L)
                    // try second Display text just to be extra sure
                    if (displayTextResult1) {
                        val displayTextResult2 = displayMessage("REBOOT COMPLETE", miuraManager.mpiClient)
                        isContinue = displayTextResult2
                        logger.log(logTag, "Attempting to write message to terminal, step 2 ...... $displayTextResult2")
                    }
                }
                logger.log(logTag, "Attempting to re-connect to terminal ...... $waitedForConnection < $maxWait")
                // try again in 1 seconds
                Thread.sleep(1000L)
                waitedForConnection += 1000
            }
            logger.log(logTag, "isConnectionSuccessfulAfterReboot $isContinue")
            if (!isContinue) {
                emitter.onNext(
                    CheckParamResult.Failure(
                        HipsException(
                            HipsDeclineErrorCode.UNEXPECTED_ERROR,
                            appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                            62
                        )
                    )
                )
                return false
            }
        }
        return true
    }

    /**
     * Centers the text and shows it on the terminal; true when displayText returns a result, false
     * when there is no client.
     */
    private fun displayMessage(
        message: String,
        mpiClient: MpiClient?
    ): Boolean {
        val displayMessageResult = DisplayTextUtils.getCenteredText(message)
        return mpiClient?.displayText(
            interfaceType,
            displayMessageResult,
            true,
            false,
            false
        ) != null
    }

    /**
     * Streams the staged file named fileName from storagePath to the terminal, reporting progress
     * as it goes. A missing file returns false without contacting the terminal. The local file is
     * deleted whatever the streaming result, so each round must stage its files again.
     */
    private fun installFileOnTerminal(
        paramUpdate: ParamUpdate,
        mpiClient: MpiClient,
        emitter: ObservableEmitter<CheckParamResult>,
    ): Boolean {
        logger.log(logTag, "installFileOnTerminal: $paramUpdate ")
        val downloadedFile = File(storagePath, paramUpdate.fileName)
        if (!downloadedFile.exists()) {
            return false
        }
        val fileInputStream = FileInputStream(downloadedFile)
        // available() is taken as the file's total size for the progress percentage.
        val fileSize = fileInputStream.available()
        val fileCreated = StreamBinaryFile.streamBinaryFile(
            mpiClient,
            interfaceType,
            paramUpdate.fileName,
            fileInputStream
        ) { currentSize: Int ->
            reportInstallProgress(fileSize, emitter, paramUpdate, currentSize)
        }
        val fileDeleted = downloadedFile.delete()
        logger.log(logTag, "downloadedFile deleted $fileDeleted")
        return fileCreated
    }

    private fun reportInstallProgress(
        fileSize: Int,
        emitter: ObservableEmitter<CheckParamResult>,
        paramUpdate: ParamUpdate,
        currentSize: Int,
    ) {
        // Integer percentage; for example, 512 bytes sent of 2048 gives 25.
        val progress: Int = currentSize * 100 / fileSize
        emitter.onNext(CheckParamResult.InstallProgress(progress, paramUpdate.index, paramUpdate.total))
    }

    /**
     * Pairs an update with whether its file was staged in storagePath.
     */
    private data class FileResult(
        val isFileCreated: Boolean,
        val paramUpdate: ParamUpdate,
    )

    /**
     * One install round: stage every file, install them, then re-read the terminal and report the
     * applied ids. If the API still offers updates, the method calls itself with them until
     * maxRetries is reached.
     */
    private fun initializeUpdates(
        parameterUpdates: List<ParamUpdate>,
        cashierToken: String?,
        emitter: ObservableEmitter<CheckParamResult>
    ) {
        emitter.onNext(CheckParamResult.InProgress)
        /**
         * Cleared so that applied_updates reports only this round's files.
         */
        appliedUpdates.clear()
        logger.log(logTag, "---- initializeUpdates ----")
        logger.log(logTag, "---- Applied updates: ${appliedUpdates.size} ----")
        // Store every update as a file before anything is installed
        val fileResults = try {
            // map is inline, so a return inside it leaves initializeUpdates at once, skipping
            // installation and the final disconnect.
            parameterUpdates.map {
                emitter.onNext(CheckParamResult.DownloadingFiles)
                val fileResult = materializeFile(it, emitter)
                // An update with neither content nor URL also fails here. Download failures may
                // already have emitted code 17 or 103, so two Failure items can appear.
                if (!fileResult.isFileCreated) {
                    emitter.onNext(
                        CheckParamResult.Failure(
                            HipsException(
                                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                                appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                                18
                            )
                        )
                    )
                    return
                }
                fileResult
            }
        } catch (ex: HipsException) {
            emitter.onNext(
                CheckParamResult.Failure(ex)
            )
            return
        } catch (ex: IOException) {
            emitter.onNext(
                CheckParamResult.Failure(
                    HipsException(
                        HipsDeclineErrorCode.UNEXPECTED_ERROR,
                        appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                        18
                    )
                )
            )
            return
        }
        /**
         * Only HipsException (codes 59 and 60 from the install helpers) becomes a Failure item
         * here; other exceptions leave through runParamUpdate's catch.
         */
        val isSuccessful = try {
            installUpdates(fileResults.map { it.paramUpdate }, emitter)
            true
        } catch (ex: HipsException) {
            emitter.onNext(
                CheckParamResult.Failure(ex)
            )
            false
        }
        /**
         * After a failed install there is no follow-up check; only the disconnect below runs.
         */
        if (isSuccessful) {
            emitter.onNext(CheckParamResult.UpdateFinalizing)
            // Reconnects, soft-resets and disconnects again, so the check carries the versions
            // reported after installation.
            val updateBundle = getParamUpdateBundle(cashierToken, emitter)
            val checkRequest = HipsParamUpdateRequestBody.from(updateBundle).copy(
                applied_updates = appliedUpdates.map { applied -> applied.id })
            logger.log(logTag, "---- performApiUpdateComplete ----")
            logger.log(logTag, "---- Applied updates: ${appliedUpdates.map { applied -> applied.id }} ----")
            val paramCheckResult = postCheckApi(checkRequest)
            // The server still offering updates starts another round with the new list.
            if (paramCheckResult is CheckParamResult.UpdatesAvailable) {
                if (retryCount < maxRetries) {
                    // Shared with every recursive round and reset only by runParamUpdate.
                    retryCount++
                    initializeUpdates(paramCheckResult.updates, cashierToken, emitter)
                } else {
                    emitter.onNext(
                        CheckParamResult.Failure(
                            HipsException(
                                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                                appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                                112
                            )
                        )
                    )
                }
            } else {
                // Success, TerminalBlocked or Failure from the final check ends the session.
                emitter.onNext(paramCheckResult)
            }
        }
        /**
         * Runs after both successful and failed installs, but not after the early returns during
         * staging.
         */
        connector.disconnect(5000L, emitter) { }
    }

    /**
     * Creates the file acquired either via file base64 or download from resource urls
     * @return [FileResult] telling whether the file was created, together with its update
     * @throws HipsException when downloading the file fails
     */
    private fun materializeFile(
        paramUpdate: ParamUpdate,
        emitter: ObservableEmitter<CheckParamResult>
    ): FileResult {
        // Embedded base64 content wins over a URL when both are set; with neither, no file is
        // created and no item is emitted.
        return when {
            // Handle base64 file
            paramUpdate.fileContentBase64.isNotEmpty() -> {
                emitter.onNext(CheckParamResult.DecodingFiles)
                // Bad base64 throws IllegalArgumentException, which is not caught in
                // initializeUpdates and reaches runParamUpdate.
                val bytes = Base64.decode(paramUpdate.fileContentBase64, Base64.DEFAULT)
                // Store file
                val resultFile = File(storagePath, paramUpdate.fileName)
                bytes.inputStream().use { stream ->
                    try {
                        resultFile.outputStream().use { out ->
                            stream.copyTo(out)
                        }
                    } catch (e: IOException) {
                        // Returning from inside use closes the input stream before returning
                        // false.
                        return FileResult(false, paramUpdate)
                    }
                }
                FileResult(true, paramUpdate)
            }
            // Handle download resource
            paramUpdate.resourceUrl.isNotEmpty() -> {
                logger.log(logTag, "downloadFileContent: ${paramUpdate.resourceUrl} ")
                emitter.onNext(CheckParamResult.DownloadingFiles)
                // Download file
                try {
                    // Synchronous download; success and body are read from the returned response.
                    val response = hipsDataSource.downloadParamUpdates(paramUpdate.resourceUrl)
                    if (response.isSuccessful) {
                        // A null body or a failed write emits code 17 and reports the file as not
                        // created.
                        if (!writeResponseBody(paramUpdate, response.body())) {
                            emitter.onNext(
                                CheckParamResult.Failure(
                                    HipsException(
                                        HipsDeclineErrorCode.UNEXPECTED_ERROR,
                                        appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                                        17
                                    )
                                )
                            )
                            FileResult(false, paramUpdate)
                        } else {
                            FileResult(true, paramUpdate)
                        }
                    } else {
                        // A non-success HTTP status emits code 103.
                        emitter.onNext(
                            CheckParamResult.Failure(
                                HipsException(
                                    HipsDeclineErrorCode.API_CONNECTION_ERROR,
                                    appResources.getString(R.string.hips_core_decline_error_api_connection_error),
                                    103
                                )
                            )
                        )
                        FileResult(false, paramUpdate)
                    }
                } catch (e: Exception) {
                    // Any exception during the download or write is rethrown as code 102, which
                    // initializeUpdates turns into a Failure item.
                    throw HipsException(
                        HipsDeclineErrorCode.API_CONNECTION_ERROR,
                        appResources.getString(R.string.hips_core_decline_error_api_connection_error),
                        102
                    )
                }
            }
            // Nothing to store
            else -> FileResult(false, paramUpdate)
        }
    }

    /**
     * Copies the body into storagePath under the update's fileName; a null body or an IOException
     * while opening or copying returns false, and the body stream is closed on every path.
     */
    private fun writeResponseBody(paramUpdate: ParamUpdate, body: ResponseBody?): Boolean {
        if (body == null) {
            return false
        }

        val resultFile = File(storagePath, paramUpdate.fileName)
        body.byteStream().use { stream ->
            try {
                resultFile.outputStream().use { out ->
                    stream.copyTo(out)
                }
            } catch (e: IOException) {
                return false
            }
        }
        return true
    }
}
