/*
 * Holds one parameter's name together with its version string.
 */
package com.obdatra.sdk.core.internal.model

data class Parameters(
    val name: String,
    val version: String
)
