/*
 * Creates a StringBuilder already holding the given prefix, for toString() methods.
 */
package com.obdatra.sdk.core.internal.model

/**
 * Starts the StringBuilder that a toString() of a model is written into.
 */
object LogMessageBuilder {
    @JvmStatic
    fun start(prefix: String): StringBuilder = StringBuilder(prefix)
}
