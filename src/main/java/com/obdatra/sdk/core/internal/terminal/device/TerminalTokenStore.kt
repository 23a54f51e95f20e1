package com.obdatra.sdk.core.internal.terminal.device

import android.content.SharedPreferences
import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.internal.network.interceptor.AuthenticationInterceptor
import com.obdatra.sdk.core.internal.store.PreferenceHelper

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class TerminalTokenStore(
    private val authenticationInterceptor: AuthenticationInterceptor,
    private val sharedPreferences: SharedPreferences
) : Store<TerminalTokenStore.Load> {

    /**
     * Save Token for this device
     * Also save the newest token to the authenticationInterceptor
     * @param value                 Token value we want saved
     * @param path                  Device path the token key is built from
     */
    override fun save(value: String?, path: String?) {
        // The key is the prefix plus path, e.g. path "abc" gives KEY_STORED_TERMINAL_TOKEN_abc; a
        // null path gives the suffix "null".
        val tokenKey = java.lang.String.format("KEY_STORED_TERMINAL_TOKEN_%s", path)

        // Update the token that is currently being used by the helper
        authenticationInterceptor.updateConfig(path ?: "", value ?: "")

        //save this to shared preference too for preserving token cross-relaunch
        with(PreferenceHelper) { sharedPreferences[tokenKey] = value }
    }

    /**
     * Load Token with [path] of this device
     * Also save the loaded token to the authenticationInterceptor
     * @param path                    Device path the token key is built from
     * @return the stored terminal token, empty if none
     */
    override fun load(path: String?): Load {
        val tokenKey = java.lang.String.format("KEY_STORED_TERMINAL_TOKEN_%s", path)
        // A missing token becomes "", and the interceptor is still updated with that empty token,
        // replacing any previous one.
        val token = sharedPreferences.getString(tokenKey, "") ?: ""

        // Update the token that is currently being used by the helper
        authenticationInterceptor.updateConfig(path ?: "", token)
        return Load(
                terminalToken = token
        )
    }

    data class Load(
            val terminalToken: String
    )
}
