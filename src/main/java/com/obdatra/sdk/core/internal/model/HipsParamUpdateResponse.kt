/*
 * Holds the parameter-update reply and flattens it into a TerminalSettingsLocal through map().
 * Terminal fields are nullable with defaults. Merchant and terminal_settings are required.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

/**
 * Merchant and terminal_settings have no defaults, so every instance must be built with both. The
 * other fields fall back to empty strings, false or an empty list when omitted.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class HipsParamUpdateResponse(
    val terminal_id: String? = "",
    val terminal_id_emv_compatible: String? = "",
    val terminal_type: String? = "",
    val blocked: Boolean? = false,
    val enforce_updates: Boolean? = false,
    val updates: List<Updates>? = emptyList(),
    val merchant: Merchant,
    val terminal_settings: TerminalSettingsEntity
) {

    /**
     * Merchant and terminal strings that are null become empty strings, and a missing geocode or
     * coordinate becomes 0.0. Blocked and enforceUpdates pass through even when null, and
     * terminal_settings values are copied unchanged. isUpdatesAvailable is true only for a
     * non-null, non-empty updates list: null or emptyList() give false, and a one-item list gives
     * true.
     */
    fun map() =
        TerminalSettingsLocal(
            terminalId = terminal_id ?: "",
            terminalIdEmvCompatible = terminal_id_emv_compatible ?: "",
            terminalType = terminal_type ?: "",
            blocked = blocked,
            enforceUpdates = enforce_updates,
            merchantId = merchant.id ?: "",
            merchantName = merchant.name ?: "",
            merchantCompanyNumber = merchant.company_number ?: "",
            merchantTaxVatNumber = merchant.tax_vat_number ?: "",
            merchantAddressLine1 = merchant.address_line_1 ?: "",
            merchantAddressLine2 = merchant.address_line_2 ?: "",
            merchantCity = merchant.city ?: "",
            merchantRegion = merchant.region ?: "",
            merchantCountry = merchant.country ?: "",
            merchantPhone = merchant.phone ?: "",
            merchantLongitude = merchant.geocode?.longitude ?: 0.0,
            merchantLatitude = merchant.geocode?.latitude ?: 0.0,
            dcc = terminal_settings.dcc,
            defaultTip = terminal_settings.default_tip,
            offlinePin = terminal_settings.offline_pin,
            offlineFloorLimit = terminal_settings.offline_floor_limit,
            maxTipMultiplier = terminal_settings.max_tip_multiplier,
            defaultTipFlow = terminal_settings.default_tip_flow,
            defaultCurrency = terminal_settings.default_currency,
            allowOffline = terminal_settings.allow_offline,
            allowCashback = terminal_settings.allow_cashback,
            parameterUpdateAt = terminal_settings.parameter_update_at,
            timeNow = terminal_settings.time_now,
            locale = terminal_settings.locale,
            isUpdatesAvailable = !updates.isNullOrEmpty()
        )

}
