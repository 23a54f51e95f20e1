package com.obdatra.sdk.core.internal.model

/**
 * Position of the merchant as sent by the server.
 */
data class GeoCode(
    val latitude: Double?,
    val longitude: Double?,
)
