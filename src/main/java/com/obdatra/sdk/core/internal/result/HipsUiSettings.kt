/*
 * Lists the settings requests: a menu that carries its request, activation and parameter update.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.hips.common.model.HipsSettingsRequest
import java.io.Serializable

sealed class HipsUiSettings : Serializable {

    /**
     * The nested types extend HipsUiSettings directly, not Request, which only groups their names.
     */
    sealed class Request {

        data class Menu(
            val hipsSettingsRequest: HipsSettingsRequest
        ) : HipsUiSettings()

        /**
         * readResolve keeps a single Activation instance after deserialization, and ParamUpdate
         * does the same.
         */
        object Activation : HipsUiSettings() {
            private fun readResolve(): Any = Activation
        }

        object ParamUpdate : HipsUiSettings() {
            private fun readResolve(): Any = ParamUpdate
        }
    }

}
