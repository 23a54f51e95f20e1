/*
 * Server reply splitting batches into accepted and rejected lists, with a separate count for each.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class HipsOfflineBatchResponse(
    val accepted: List<Batch>,
    val rejected: List<Batch>,
    val accepted_count: Int,
    val rejected_count: Int
)
