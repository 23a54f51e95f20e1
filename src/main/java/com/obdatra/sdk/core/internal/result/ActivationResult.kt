/*
 * States emitted during a terminal activation: connection updates, each certificate read, the
 * activation request, the received code with its countdown, and an end state of either Complete or
 * Failure.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException

/**
 * Progress and outcome of activating a terminal.
 */
sealed class ActivationResult {
    /**
     * The object states carry no data and are single instances.
     */
    object Initializing : ActivationResult()
    object InProgress : ActivationResult()
    data class OnConnectionResult(val connectionResult: ConnectionResult) : ActivationResult()

    /** A certificate read from the terminal (null when it could not be read), number index of total. */
    class FileResult(val fileBytes: ByteArray?, val fileName: String, val index: Int, val total: Int) : ActivationResult()
    /**
     * FileResult above is a plain class, so two results with equal bytes are not equal and its
     * toString does not list the array.
     */
    object SendingActivationRequest : ActivationResult()

    /** The code to enter on the activation site; it expires after expiresInMillis. */
    data class CodeReceived(val activationToken: String, val activationCode: String, val expiresInMillis: Long) : ActivationResult()
    data class TimerUpdated(val timeRemaining: Long) : ActivationResult()
    object TimerExpired : ActivationResult()
    data class Complete(val activationToken: String) : ActivationResult()
    data class Failure(val error: HipsException) : ActivationResult()
}
