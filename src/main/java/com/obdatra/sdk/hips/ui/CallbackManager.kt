package com.obdatra.sdk.hips.ui

import android.content.Intent
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.hips.ui.internal.callback.CallbackManagerImpl

/**
 * A callback manager to relay your activity results back to the HipsUi module. Obtain an
 * instance through [Factory.create] and call onActivityResult(int, int, Intent) from your
 * Activity.
 */
@Deprecated("This class has been deprecated in favor of using the Activity Result API")
interface CallbackManager {

    /**
     * Call this from your overridden Activity.onActivityResult method
     */
    @Throws(HipsException::class)
    @Deprecated("This method has been deprecated in favor of using the Activity Result API")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /**
     * create always returns the same CallbackManagerImpl object, so every caller shares one
     * manager rather than getting a new instance.
     */
    object Factory {

        /**
         * A factory to provide access to the CallbackManager implementation
         */
        fun create(): CallbackManager = CallbackManagerImpl
    }
}
