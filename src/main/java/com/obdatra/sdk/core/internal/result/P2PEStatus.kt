/*
 * Holds three independent readiness flags; data class equality compares all three.
 */
package com.obdatra.sdk.core.internal.result

data class P2PEStatus(
    val isPINReady: Boolean,
    val isSREDReady: Boolean,
    val isInitialized: Boolean
)
