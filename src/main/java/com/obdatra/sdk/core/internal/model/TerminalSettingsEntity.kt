/*
 * Holds one terminal's settings as an immutable value, covering tipping, offline, currency,
 * cashback and locale options.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

/**
 * RestrictTo limits callers to the same library group, and both timestamps are kept as unparsed
 * strings.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class TerminalSettingsEntity(
    val dcc: Boolean,
    val default_tip: Boolean,
    val offline_pin: Boolean,
    val default_tip_flow: Int,
    val default_currency: String,
    val allow_offline: Boolean,
    val max_tip_multiplier: Double,
    val offline_floor_limit: Int,
    val allow_cashback: Boolean,
    val parameter_update_at: String,
    val time_now: String,
    val locale: Map<String, String>
)
