package com.obdatra.sdk.core.internal.types

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
enum class DeviceType(val type: String) {
    PED("Miura"),
    PED2("Hips"),
    POS("POS"),
    IPT("IPT");

    /**
     * Returns the display type, so PED prints as "Miura" and PED2 as "Hips".
     */
    override fun toString(): String{
        return type
    }
}
