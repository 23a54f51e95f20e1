/*
 * A Logger whose log calls do nothing, so every message is discarded.
 */
package com.obdatra.sdk.core.internal

/**
 * Drops every message.
 */
class NoOpLogger : Logger {
    override fun log(tag: String, message: String) = Unit
}
