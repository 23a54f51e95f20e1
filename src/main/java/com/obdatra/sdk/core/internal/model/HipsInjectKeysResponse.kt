package com.obdatra.sdk.core.internal.model

/**
 * Answer to a key injection request: the files to write to the terminal.
 */
data class HipsInjectKeysResponse(
    val updates: List<Updates>? = null,
)
