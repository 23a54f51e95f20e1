/*
 * Holds a merchant's identity, registration numbers, address, phone and geocode as one value;
 * every field is nullable, so callers must handle absent data.
 */
package com.obdatra.sdk.core.internal.model

import androidx.annotation.RestrictTo

/**
 * Marked for use only within the library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class Merchant
(
        val id: String?,
        val name: String?,
        val company_number: String?,
        val tax_vat_number: String?,
        val address_line_1: String?,
        val address_line_2: String?,
        val city: String?,
        val region: String?,
        val country: String?,
        val phone: String?,
        val geocode: GeoCode?
)
