package com.obdatra.sdk.core.internal.model

/**
 * Answer to an activation request: the token the terminal will use once activated and the code
 * the merchant enters to activate it.
 */
data class HipsActivationResponse(
    val activation_token: String,
    val activation_code: String,
)
