/*
 * Runs a terminal pre-check as a cold Observable: it connects to the Miura device, reads terminal
 * info, sets the terminal clock and optionally disconnects. It then uploads any stored offline
 * batch and, for activated terminals, loads settings and replays stored reversals before emitting
 * Complete. Progress states go through the one emitter that is also passed to the helper methods,
 * so subscribers see them in call order. The mpiClient field is filled from the manager after
 * connecting and used by the info load and the clock call. Exceptions from any step are turned by
 * onErrorReturn into a Failure item instead of ending the stream with an error.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura

import android.content.res.Resources

import androidx.annotation.RestrictTo

import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.api.executor.MiuraManager
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao
import com.obdatra.sdk.core.internal.database.dao.ReversalTransactionsDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsOfflineBatchRequestBody
import com.obdatra.sdk.core.internal.model.PreCheckBundle
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.repo.HipsDataSource
import com.obdatra.sdk.core.internal.result.ActivationStatus
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.result.PreCheckResult
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.terminal.device.TerminalTokenStore
import com.obdatra.sdk.core.internal.terminal.types.miura.capabilities.TerminalInfoLoader
import com.obdatra.sdk.core.internal.terminal.types.miura.capabilities.TerminalSettingsLoader
import com.obdatra.sdk.core.internal.terminal.types.miura.utils.RxConnector
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import java.util.Date

/**
 * Holds no result state between runs apart from mpiClient, which each startPreCheck call
 * overwrites after connecting.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class RxMiuraPreCheck(
    miuraTerminalDevice: MiuraTerminalDevice,
    private val miuraManager: MiuraManager,
    private val infoLoader: TerminalInfoLoader,
    private val settingsLoader: TerminalSettingsLoader,
    private val interfaceType: InterfaceType,
    private val tokenStore: Store<TerminalTokenStore.Load>,
    private val deviceAddressPath: String,
    private val schedulerProvider: SchedulerProvider,
    private val offlineBatchDao: OfflineBatchDao,
    private val reversalTransactionsDao: ReversalTransactionsDao,
    private val dataSource: HipsDataSource,
    private val resources: Resources,
    private val logger: Logger
) {
    private val logTag: String = "RxMiuraPreCheck"
    /**
     * Typed to PreCheckResult so connect and disconnect can push items into the pre-check stream's
     * emitter.
     */
    private val connector: RxConnector<PreCheckResult> =
        RxConnector(miuraTerminalDevice.device, miuraManager, resources, logger)
    /**
     * Stays null until a connect succeeds; if the manager has no client, the clock call is skipped
     * by the safe call and the info loader receives null.
     */
    private var mpiClient: MpiClient? = null

    /**
     * Nothing runs until subscription; the work then runs on the io scheduler, and each new
     * subscription repeats the whole connect, sync and upload sequence.
     */
    fun startPreCheck(preCheckBundle: PreCheckBundle) = Observable.create<PreCheckResult> { emitter ->
        try {
            logger.log(logTag, "startPreCheck initializing.. ")
            // Every connection state the connector reports is forwarded as OnConnectionResult; a
            // false return means no link, so the pre-check stops here with a communication error.
            val result = connector.connect(10000L, emitter = emitter) { emitter.onNext(PreCheckResult.OnConnectionResult(it)) }
            if (!result) throw HipsException(
                HipsDeclineErrorCode.TERMINAL_COMMUNICATION_ERROR,
                resources.getString(R.string.hips_core_decline_error_terminal_connection_error),
                7
            )

            mpiClient = miuraManager.mpiClient
            // Activation depends only on whether a terminal token is stored for this device
            // address, not on anything read from the terminal.
            val activationStatus = ActivationStatus(tokenStore.load(deviceAddressPath).terminalToken)

            emitter.onNext(PreCheckResult.Initializing)
            val terminalInfo = infoLoader.load(mpiClient, interfaceType)

            emitter.onNext(PreCheckResult.Synchronizing)
            mpiClient?.systemClock(interfaceType, Date())

            // Disconnecting happens before the network steps below, so the batch upload and
            // reversals run without holding the terminal link unless keepConnection is set.
            if (!preCheckBundle.keepConnection) {
                connector.disconnect(
                    5000L,
                    emitter = emitter,
                    result = { emitter.onNext(PreCheckResult.OnConnectionResult(it)) }
                )
            }

            // True means entries are still stored after the upload. For example, with 3 stored
            // entries of which the server accepts 2 and rejects none, 1 remains and the flag is
            // true. When syncing is not requested, the flag is false even if entries exist.
            val offlineBatchSynced = if (preCheckBundle.shouldSyncOfflineBatch) syncOfflineBatch(emitter) else false

            val terminalSettings =
                if (activationStatus.isTerminalActivated) {
                    settingsLoader.load(
                        forceParamUpdateCheck = preCheckBundle.forceParamUpdateCheck,
                        terminalParams = terminalInfo,
                        cashierToken = preCheckBundle.cashierToken
                    )
                } else {
                    // Not activated: empty settings flagged with status code "-6"
                    TerminalSettings.EMPTY.copy(statusCode = "-6")
                }

            // The boolean from sendOfflineReversals is not used; pending reversals do not change
            // the Complete result.
            if (activationStatus.isTerminalActivated) {
                sendOfflineReversals(emitter)
            }

            val finalResult = PreCheckResult.Complete(
                batteryData = terminalInfo.batteryData,
                softwareInfo = terminalInfo.softwareInfo,
                activationStatus = activationStatus,
                p2peStatus = terminalInfo.p2peStatus,
                pedConfig = terminalInfo.pedConfig,
                terminalSettings = terminalSettings.copy(isOfflineBatchAvailable = offlineBatchSynced)
            )
            emitter.onNext(finalResult)
            emitter.onComplete()
        } catch (ex: Exception) {
            logger.log(logTag, "startPreCheck interrupted.. ")
            // A disposed emitter means the subscriber is gone, so the error is dropped instead of
            // being delivered.
            if (!emitter.isDisposed) emitter.onError(ex)
        }
    }.subscribeOn(schedulerProvider.io()).doOnComplete { logCompletion() }.onErrorReturn { mapError(it) }

    private fun logCompletion() {
        logger.log(logTag, "startPreCheck completed.. ")
    }

    /**
     * HipsException instances pass through unchanged. Any other throwable is reported and wrapped
     * with UNEXPECTED_ERROR, keeping the original as the cause.
     */
    private fun mapError(throwable: Throwable) =
        if (throwable is HipsException) {
            PreCheckResult.Failure(error = throwable)
        } else {
            reportException(throwable, 7)
            val exception = HipsException(
                HipsDeclineErrorCode.UNEXPECTED_ERROR,
                resources.getString(R.string.hips_core_decline_error_unexpected_error),
                7,
                throwable
            )
            PreCheckResult.Failure(error = exception)
        }

    private fun syncOfflineBatch(emitter: ObservableEmitter<PreCheckResult>): Boolean {
        // A failed database read is not treated as a sync failure: the thrown HipsException aborts
        // the whole pre-check.
        val batch = try {
            offlineBatchDao.getBatch()
        } catch (e: Exception) {
            throw HipsException(
                HipsDeclineErrorCode.TECHNICAL_ERROR,
                resources.getString(R.string.hips_core_decline_error_database_state_error),
                78,
                e
            )
        }

        if (batch.isEmpty()) return false

        // Upload errors do not abort the pre-check; they only emit OfflineSyncFailure, and the
        // stored batch is left as it was.
        try {
            emitter.onNext(PreCheckResult.OfflineSyncInProgress)
            val request = HipsOfflineBatchRequestBody(batch.map { it.map() })
            val response = dataSource.postBatchUpload(request, deviceAddressPath)
            if (response is HipsApiResponse.Success) {
                // Both accepted and rejected entries are removed locally, so rejected entries are
                // not sent again.
                val hashes = (response.result.accepted + response.result.rejected).map { it.hash }
                // Hashes that match no stored entry are dropped; the list holds batch entities,
                // not numeric ids.
                val ids = hashes.mapNotNull { hash -> batch.firstOrNull { it.hash == hash } }
                offlineBatchDao.deleteAll(ids)
                emitter.onNext(PreCheckResult.OfflineSyncComplete)
            } else if (response is HipsApiResponse.Failure) {
                emitter.onNext(PreCheckResult.OfflineSyncFailure)
            }
        } catch (e: Exception) {
            emitter.onNext(PreCheckResult.OfflineSyncFailure)
        }

        // Reads the database again so the result reflects what is actually still stored; this read
        // is not wrapped, so its failure reaches mapError as an unexpected error.
        return offlineBatchDao.getBatch().isNotEmpty()
    }

    private fun sendOfflineReversals(emitter: ObservableEmitter<PreCheckResult>): Boolean {
        // As in syncOfflineBatch, a failed read aborts the pre-check with a database-state error.
        val transactions = try {
            reversalTransactionsDao.getTransactions()
        } catch (e: Exception) {
            throw HipsException(
                HipsDeclineErrorCode.TECHNICAL_ERROR,
                resources.getString(R.string.hips_core_decline_error_database_state_error),
                78,
                e
            )
        }
        logger.log(logTag, "HipsReversalTransactions offline reversal available! ${transactions.size} ")
        if (transactions.isEmpty()) return false

        // Each reversal is sent on its own: one failure emits OfflineSyncFailure and the loop
        // moves on to the next transaction.
        for (reversalTransaction in transactions) {
            try {
                emitter.onNext(PreCheckResult.OfflineReversalInProgress)
                val request = reversalTransaction.map()
                val response = dataSource.reversalEmvPayment(request, deviceAddressPath)
                if (response is HipsApiResponse.Success) {
                    logger.log(logTag, "HipsReversalTransactions offline reversal success! ${response.result} ")
                    val id = reversalTransaction.id
                    // The entity passed to delete is rebuilt from the request and given the stored
                    // transaction's id.
                    val reversalTransactionLocal = request.map().apply {
                        this.id = id
                    }
                    reversalTransactionsDao.delete(reversalTransactionLocal)
                } else if (response is HipsApiResponse.Failure) {
                    logger.log(logTag, "HipsReversalTransactions offline reversal failed but is on watch!")
                    // A rejected reversal stays stored and is sent again on the next pre-check of
                    // an activated terminal.
                    emitter.onNext(PreCheckResult.OfflineSyncFailure)
                }
            } catch (e: Exception) {
                emitter.onNext(PreCheckResult.OfflineSyncFailure)
            }
        }

        // True when any reversal is still stored after the loop, whether from a failed call or an
        // exception.
        return reversalTransactionsDao.getTransactions().isNotEmpty()
    }
}
