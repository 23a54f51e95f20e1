package com.obdatra.sdk.core.internal.terminal.device

import android.content.SharedPreferences
import androidx.annotation.RestrictTo
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.store.PreferenceHelper

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class DeviceStore(
        private val sharedPreferences: SharedPreferences,
        private val terminalTokenStore: Store<TerminalTokenStore.Load>,
        private val logger: Logger
) : Store<DeviceStore.Load> {

    private val tag = "DEVICE STORE"

    /**
     * Save the default linked device
     * Also load the stored token of this device so the authentication config is updated
     *
     * @param value                 Default device address we want to save
     * @param path                  Unused
     */
    override fun save(value: String?, path: String?) {

        logger.log(tag, "***************************************************************")
        logger.log(tag, "******************** DEFAULT DEVICE SAVED  ********************")
        // A null or empty address logs a blank of the same width in place of the path, keeping the
        // banner aligned.
        logger.log(tag, "********************      ${if (value.isNullOrEmpty()) "            " else value.toPath()}     ********************")
        logger.log(tag, "***************************************************************")

        // Loading the token for the new device switches the interceptor's config before the
        // address is persisted. A null value passes a null path, which the token store formats
        // into its key as "null".
        terminalTokenStore.load(value?.toPath())
        with(PreferenceHelper) { sharedPreferences["KEY_STORED_DEVICE_ADDRESS"] = value }
    }

    /**
     * Load the default linked device
     * Also update the token and config of the authentication from the stored device
     *
     * @param path                  Unused
     * @return the stored device address and whether a default device exists
     */
    override fun load(path: String?): Load {
        // A missing key yields "", which is treated below as no stored device.
        val storedDeviceAddress = sharedPreferences.getString("KEY_STORED_DEVICE_ADDRESS", "")

        logger.log(tag, "***************************************************************")
        logger.log(tag, "******************** DEFAULT DEVICE LOADED ********************")
        logger.log(tag, "********************      ${if (storedDeviceAddress.isNullOrEmpty()) "            " else storedDeviceAddress.toPath()}     ********************")
        logger.log(tag, "***************************************************************")

        //Adjust the token of API helper
        terminalTokenStore.load(storedDeviceAddress?.toPath())
        // storedDeviceExist is false for both null and empty; storedDeviceAddress is never null.
        return Load(
                storedDeviceExist = !storedDeviceAddress.isNullOrEmpty(),
                storedDeviceAddress = storedDeviceAddress ?: ""
        )
    }

    data class Load(
            val storedDeviceExist: Boolean,
            val storedDeviceAddress: String
    )
}
