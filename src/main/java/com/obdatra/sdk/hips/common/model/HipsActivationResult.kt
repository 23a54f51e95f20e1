package com.obdatra.sdk.hips.common.model

import java.io.Serializable

/**
 * Response class for a successful activation of the card reader SDK.
 *
 * @property authToken unique identifier tied to the specific account
 */
public data class HipsActivationResult(
    val authToken: String
) : Serializable
