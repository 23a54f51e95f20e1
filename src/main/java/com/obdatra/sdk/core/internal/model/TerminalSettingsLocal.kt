/*
 * Stores a terminal's settings and its merchant's details as one Room row in the terminal_settings
 * table, and turns that row into a TerminalSettings through map(). map() copies each column across
 * by name and adds isOfflineBatchAvailable, which this table does not store. Every field except
 * isUpdatesAvailable has a default, so that flag must always be given.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate on, Room treats the default id of 0 as unset and assigns the next key on
 * insert, so a row built with id = 0 is added as new rather than replacing an existing one. The
 * three Boolean? flags default to false but can still hold null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Entity(tableName = "terminal_settings")
class TerminalSettingsLocal(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var terminalId: String = "",
    var terminalIdEmvCompatible: String = "",
    var terminalMacAddress:String = "",
    var terminalType: String = "",
    var blocked: Boolean? = false,
    var enforceUpdates: Boolean? = false,
    var success: Boolean? = false,
    var merchantId: String = "",
    var merchantName: String = "",
    var merchantCompanyNumber: String = "",
    var merchantTaxVatNumber: String = "",
    var merchantAddressLine1: String = "",
    var merchantAddressLine2: String = "",
    var merchantCity: String = "",
    var merchantRegion: String = "",
    var merchantCountry: String = "",
    var merchantPhone: String = "",
    var merchantLatitude: Double = 0.0,
    var merchantLongitude: Double = 0.0,
    var dcc: Boolean = false,
    var defaultTip: Boolean = false,
    var offlinePin: Boolean = false,
    var offlineFloorLimit: Int = 0,
    var maxTipMultiplier: Double = 0.0,
    var defaultTipFlow: Int = 0,
    var defaultCurrency: String = "",
    var allowOffline: Boolean = false,
    var allowCashback: Boolean = false,
    var parameterUpdateAt: String = "",
    var timeNow: String = "",
    var locale: Map<String, String> = emptyMap(),
    var isUpdatesAvailable: Boolean,
) {

    /**
     * Each column is copied one to one, and any null in the three Boolean? flags is passed on
     * unchanged. isOfflineBatchAvailable is always false in the result, since no column holds it.
     */
    fun map(): TerminalSettings =
        TerminalSettings(
            id = id,
            terminalId = terminalId,
            terminalIdEmvCompatible = terminalIdEmvCompatible,
            terminalMacAddress = terminalMacAddress,
            terminalType = terminalType,
            blocked = blocked,
            enforceUpdates = enforceUpdates,
            success = success,
            merchantId = merchantId,
            merchantName = merchantName,
            merchantCompanyNumber = merchantCompanyNumber,
            merchantTaxVatNumber = merchantTaxVatNumber,
            merchantAddressLine1 = merchantAddressLine1,
            merchantAddressLine2 = merchantAddressLine2,
            merchantCity = merchantCity,
            merchantRegion = merchantRegion,
            merchantCountry = merchantCountry,
            merchantPhone = merchantPhone,
            merchantLatitude = merchantLatitude,
            merchantLongitude = merchantLongitude,
            dcc = dcc,
            defaultTip = defaultTip,
            offlinePin = offlinePin,
            offlineFloorLimit = offlineFloorLimit,
            maxTipMultiplier = maxTipMultiplier,
            defaultTipFlow = defaultTipFlow,
            defaultCurrency = defaultCurrency,
            allowOffline = allowOffline,
            allowCashback = allowCashback,
            parameterUpdateAt = parameterUpdateAt,
            timeNow = timeNow,
            locale = locale,
            isUpdatesAvailable = isUpdatesAvailable,
            isOfflineBatchAvailable = false
        )
}
