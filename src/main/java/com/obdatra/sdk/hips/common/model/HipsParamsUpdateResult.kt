package com.obdatra.sdk.hips.common.model

import java.io.Serializable

/**
 * Result of a parameter update.
 *
 * @property isSuccessful whether the update was performed successfully
 */
public data class HipsParamsUpdateResult(val isSuccessful:Boolean):Serializable
