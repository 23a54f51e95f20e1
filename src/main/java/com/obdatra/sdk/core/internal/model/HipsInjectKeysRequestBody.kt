package com.obdatra.sdk.core.internal.model

/**
 * Body of a key injection request: the terminal's certificates and its suggested key serial.
 */
data class HipsInjectKeysRequestBody(
    val terminalType: String,
    val prod_sign: String,
    val terminal: String,
    val temp_keyload: String,
    val prov_files: String,
    val isIntermediary: Boolean,
)
