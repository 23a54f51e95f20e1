/*
 * Wraps a list of offline batches as the body of one request.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class HipsOfflineBatchRequestBody(
    val batch: List<OfflineBatch>,
)
