package com.obdatra.sdk.hips.common.model

import java.io.Serializable

/**
 * The Offline Payment Batch Result holds the lists of accepted and rejected offline payment ids.
 *
 * @property accepted a list of ID strings that were accepted in the offline payment batch.
 * @property rejected a list of ID strings that were rejected in the offline payment batch.
 * @property accepted_count a count of how many accepted payment ids are in this offline batch
 * @property rejected_count a count of how many rejected payment ids are in this offline batch
 */
public data class HipsOfflineBatchResult(
    val accepted: List<String>,
    val rejected: List<String>,
    val accepted_count: Int,
    val rejected_count: Int
) : Serializable
