/*
 * Receives every SDK log line as a tag and a message.
 */
package com.obdatra.sdk.core.internal

/**
 * Log sink of the SDK; every class logs with its own tag.
 */
interface Logger {
    fun log(tag: String, message: String)
}
