/*
 * Holds one terminal's configuration and its merchant's details as an immutable value. It offers
 * the offline floor limit as fixed-width hex and a check on whether the parameter update time has
 * passed. EMPTY serves as a blank instance with placeholder values.
 */
package com.obdatra.sdk.core.internal.model

import com.obdatra.sdk.core.internal.ext.toEpoch
import okhttp3.internal.toHexString

/**
 * Only blocked, enforceUpdates and success are nullable, so every other field must be supplied
 * with a value.
 */
data class TerminalSettings(
    val id: Long,
    val terminalId: String,
    val terminalIdEmvCompatible: String,
    val terminalMacAddress: String,
    val terminalType: String,
    val blocked: Boolean?,
    val enforceUpdates: Boolean?,
    val success: Boolean?,
    val merchantId: String,
    val merchantName: String,
    val merchantCompanyNumber: String,
    val merchantTaxVatNumber: String,
    val merchantAddressLine1: String,
    val merchantAddressLine2: String,
    val merchantCity: String,
    val merchantRegion: String,
    val merchantCountry: String,
    val merchantPhone: String,
    val merchantLatitude: Double,
    val merchantLongitude: Double,
    val dcc: Boolean,
    val defaultTip: Boolean,
    val offlinePin: Boolean,
    val offlineFloorLimit: Int,
    val maxTipMultiplier: Double,
    val defaultTipFlow: Int,
    val defaultCurrency: String,
    val allowOffline: Boolean,
    val allowCashback: Boolean,
    val parameterUpdateAt: String,
    val timeNow: String,
    val locale: Map<String, String>,
    val isUpdatesAvailable: Boolean,
    val isOfflineBatchAvailable: Boolean,
    /** Empty for loaded settings; "-6" flags the empty settings of a terminal that is not activated. */
    val statusCode: String = ""
) {
    /**
     * Pads the hex form of the limit with leading zeros to eight characters, e.g. 2500 becomes 9c4
     * and then 000009c4. Eight digits covers the full range of a 32-bit Int.
     */
    val offlineFloorLimitHexString get() = offlineFloorLimit.toHexString().padStart(8, '0')

    /**
     * Parses parameterUpdateAt as an ISO-style timestamp with milliseconds and a zone offset. The
     * check is true once the current wall-clock time is past that instant.
     */
    fun isUpdateCheckExpired(): Boolean {
        val epoch = parameterUpdateAt.toEpoch("yyyy-MM-dd'T'HH:mm:ss.SSSX")
        return System.currentTimeMillis() > epoch
    }

    companion object {
        /**
         * Blank strings, zeros and false throughout, except dcc and defaultTip, which are true
         * here. statusCode keeps its empty default unless changed with copy.
         */
        val EMPTY = TerminalSettings(
            id = 0,
            terminalId = "",
            terminalIdEmvCompatible = "",
            terminalMacAddress = "",
            terminalType = "",
            blocked = false,
            enforceUpdates = false,
            success = false,
            merchantId = "",
            merchantName = "",
            merchantCompanyNumber = "",
            merchantTaxVatNumber = "",
            merchantAddressLine1 = "",
            merchantAddressLine2 = "",
            merchantCity = "",
            merchantRegion = "",
            merchantCountry = "",
            merchantPhone = "",
            merchantLatitude = 0.0,
            merchantLongitude = 0.0,
            dcc = true,
            defaultTip = true,
            offlinePin = false,
            offlineFloorLimit = 0,
            maxTipMultiplier = 0.0,
            defaultTipFlow = 0,
            defaultCurrency = "",
            allowOffline = false,
            allowCashback = false,
            parameterUpdateAt = "",
            timeNow = "",
            locale = mapOf(),
            isUpdatesAvailable = false,
            isOfflineBatchAvailable = false
        )
    }
}
