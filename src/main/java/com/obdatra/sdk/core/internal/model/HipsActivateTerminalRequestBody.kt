package com.obdatra.sdk.core.internal.model

/**
 * Body of an activation request: the terminal's two certificates.
 */
data class HipsActivateTerminalRequestBody(
    val prod_sign_crt: String,
    val terminal_crt: String,
    val cashier_token: String? = null,
)
