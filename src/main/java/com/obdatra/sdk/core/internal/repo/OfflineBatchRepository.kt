/*
 * Uploads every stored offline payment in one request and reports the progress and outcome as
 * OfflineBatchResult values. It reads the whole batch, addresses the request by the stored default
 * terminal, posts it, then deletes the entries the server settled. Each subscription runs a
 * separate upload on the io scheduler. Every failure, whether returned or thrown, reaches
 * subscribers as a Failure value followed by completion, never as onError.
 */
package com.obdatra.sdk.core.internal.repo

import android.content.res.Resources
import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao
import com.obdatra.sdk.core.internal.ext.reportException
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.HipsOfflineBatchRequestBody
import com.obdatra.sdk.core.internal.model.OfflineBatchResult
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.result.HipsUiOfflineBatch
import com.obdatra.sdk.core.internal.scheduler.SchedulerProvider
import com.obdatra.sdk.core.internal.terminal.device.DeviceStore
import com.obdatra.sdk.core.internal.terminal.device.Store
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsOfflineBatchResult
import io.reactivex.rxjava3.core.Observable

/**
 * Uploads the payments taken offline. Entries the server accepted or rejected are removed; the
 * others stay for the next upload.
 */
internal class OfflineBatchRepository(
    private val hipsDataSource: HipsDataSource,
    private val offlineBatchDao: OfflineBatchDao,
    private val deviceStore: Store<DeviceStore.Load>,
    private val appResources: Resources,
    private val schedulerProvider: SchedulerProvider,
    private val logger: Logger,
) : OfflineBatchDataSource {
    private val tag = "OfflineBatchRepository"

    override fun startOfflineBatchUpload(): Observable<OfflineBatchResult> =
        Observable.create<OfflineBatchResult> { emitter ->
            logger.log(tag, "startOfflineBatchUpload initializing.. ")
            // Sent before the database read, so progress shows even when the batch is empty.
            emitter.onNext(OfflineBatchResult.OfflineBatchInProgress)
            val batch = offlineBatchDao.getBatch()
            // An empty batch makes no network call and reports success with empty lists and zero
            // counts.
            if (batch.isEmpty()) {
                emitter.onNext(OfflineBatchResult.Success(HipsOfflineBatchResult(emptyList(), emptyList(), 0, 0)))
                emitter.onComplete()
                return@create
            }
            val path = deviceStore.load().storedDeviceAddress.toPath()
            // Each stored entry is mapped into the one request body; a call that throws instead of
            // returning is caught by onErrorReturn.
            when (val response = hipsDataSource.postBatchUpload(HipsOfflineBatchRequestBody(batch.map { it.map() }), path)) {
                is HipsApiResponse.Success -> {
                    // Entries are matched by hash. For example, with stored hashes a, b and c,
                    // where a is accepted and c rejected, a and c are deleted and b stays for the
                    // next upload.
                    val accepted = response.result.accepted.map { it.hash }
                    val rejected = response.result.rejected.map { it.hash }
                    offlineBatchDao.deleteAll(batch.filter { it.hash in accepted || it.hash in rejected })
                    // Sent after the deletion; Success then passes the server's counts through as
                    // given rather than recounting them from the lists.
                    emitter.onNext(OfflineBatchResult.OfflineSyncComplete)
                    emitter.onNext(
                        OfflineBatchResult.Success(
                            HipsOfflineBatchResult(accepted, rejected, response.result.accepted_count, response.result.rejected_count)
                        )
                    )
                }
                is HipsApiResponse.Failure -> {
                    // Any error other than a HipsNetworkError leaves error null, so the decline
                    // code comes from getReason(null) and the message from the connection-error
                    // string.
                    val error = response.error as? HipsNetworkError
                    emitter.onNext(
                        failure(
                            HipsException(
                                HipsDeclineErrorCode.getReason(error?.error?.type),
                                error?.error?.message ?: appResources.getString(R.string.hips_core_decline_error_api_connection_error),
                                120,
                                response.error,
                            )
                        )
                    )
                }
            }
            emitter.onComplete()
        }.subscribeOn(schedulerProvider.io())
            .onErrorReturn { mapOfflineBatchError(it) }

    /**
     * A HipsException passes through with its own code. Any other throwable is reported and
     * wrapped as UNEXPECTED_ERROR, with 121 used for both.
     */
    private fun mapOfflineBatchError(throwable: Throwable): OfflineBatchResult =
        if (throwable is HipsException) {
            failure(throwable)
        } else {
            reportException(throwable, 121)
            failure(
                HipsException(
                    HipsDeclineErrorCode.UNEXPECTED_ERROR,
                    appResources.getString(R.string.hips_core_decline_error_unexpected_error),
                    121,
                    throwable,
                )
            )
        }

    private fun failure(error: HipsException) = OfflineBatchResult.Failure(HipsUiOfflineBatch.Result.Failed(error))
}
