package com.obdatra.sdk.hips.common.model

import java.io.Serializable

/**
 * Data class representing the result of a loyalty card read, including its track data.
 */
public data class HipsLoyaltyCardReadResult(
    val createdAt: String,
    val errorCode: String,
    val errorMessage: String,
    val sdkCode: Int?,
    val softwareVersion: String,
    val track1: String,
    val track2: String,
    val track3: String
): Serializable
