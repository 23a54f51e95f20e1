/*
 * Starts an offline batch upload, emitting OfflineBatchResult values through an RxJava Observable.
 */
package com.obdatra.sdk.core.internal.repo

import com.obdatra.sdk.core.internal.model.OfflineBatchResult
import io.reactivex.rxjava3.core.Observable

interface OfflineBatchDataSource {
    fun startOfflineBatchUpload(): Observable<OfflineBatchResult>
}
