/*
 * Serializable outcome keys: three plain singletons, plus cases carrying an activation token or a
 * parameter-update success flag.
 */
package com.obdatra.sdk.hips.ui.internal.model

import java.io.Serializable

sealed class ResultKey : Serializable {
    object Ok : ResultKey()
    object Cancel : ResultKey()
    object Reload : ResultKey()

    data class ActivationComplete(val token: String) : ResultKey()

    data class ParamsUpdateComplete(val isSuccessful: Boolean) : ResultKey()
}
