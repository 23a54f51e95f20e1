/*
 * Groups four boolean flags, all defaulting to false, with a cashier token that must be supplied.
 */
package com.obdatra.sdk.core.internal.model

data class PreCheckBundle(
    val shouldSyncOfflineBatch: Boolean = false,
    val isOfflinePayment: Boolean = false,
    val keepConnection: Boolean = false,
    val forceParamUpdateCheck: Boolean = false,
    val cashierToken: String?
)
