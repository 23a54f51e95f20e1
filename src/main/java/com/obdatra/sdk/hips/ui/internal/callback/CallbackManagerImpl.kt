/*
 * Holds at most one Callback in a process-wide singleton and forwards the legacy onActivityResult
 * call to it. registerCallback must run before onActivityResult, or the call throws a
 * HipsException with TECHNICAL_ERROR. unregisterCallback clears the slot, so later calls throw
 * again, and registering a second callback replaces the first.
 */
package com.obdatra.sdk.hips.ui.internal.callback

import android.content.Intent
import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.ui.CallbackManager

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object CallbackManagerImpl : CallbackManager {

    /**
     * Receiver for forwarded results; its Boolean return is passed back unchanged by
     * onActivityResult.
     */
    interface Callback {

        fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
        ): Boolean
    }

    @Deprecated("This method has been deprecated in favor of using the Activity Result API")
    @Throws(HipsException::class)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        registeredCallback?.onActivityResult(requestCode, resultCode, data)
            ?: throw HipsException(
                hipsDeclineErrorCode = HipsDeclineErrorCode.TECHNICAL_ERROR,
                errorMessage = "CallbackManagerImpl callback not registered",
            )

    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage")
    fun registerCallback(callback: Callback) {
        registeredCallback = callback
    }

    @Deprecated("This method has been deprecated in favor of using the Activity Result API. See documentation for detailed usage")
    fun unregisterCallback() {
        registeredCallback = null
    }

    /**
     * Null until registerCallback runs, and null again after unregisterCallback.
     */
    private var registeredCallback: Callback? = null
}
