package com.obdatra.sdk.hips.common.model

/**
 * Class representing an error generated during a card reader operation.
 * This class references an error code corresponding to a specific issue.
 *
 * @property errorCode the core API response error code.
 * @property errorMessage a short description of the specific error which has occurred.
 */
public data class HipsError(val errorCode: String, val errorMessage: String?)
