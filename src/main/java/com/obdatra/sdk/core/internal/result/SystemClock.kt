/*
 * Wraps a single java.util.Date value as a named result type.
 */
package com.obdatra.sdk.core.internal.result

import java.util.Date

data class SystemClock(
    val date: Date
)
