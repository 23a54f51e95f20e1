/*
 * Names the ways card data can enter a point-of-sale payment, pairing each constant with a
 * lowercase text code held in type.
 */
package com.obdatra.sdk.core.internal.types

/**
 * Each type string is its constant's name in lowercase, so the two map by case change alone.
 */
enum class PosEntryMode(val type: String) {
    UNSPECIFIED("unspecified"),
    MANUAL_PAN_ENTRY("manual_pan_entry"),
    MAGNETIC_STRIPE_READ("magnetic_stripe_read"),
    BAR_CODE("bar_code"),
    OCR("ocr"),
    INTEGRATED_CIRCUIT_CARD_READ("integrated_circuit_card_read"),
    PROXIMITY_PAYMENT_USING_ICC("proximity_payment_using_icc"),
    ICC_FALLBACK_TO_MAGNETIC_STRIPE("icc_fallback_to_magnetic_stripe"),
    PAN_ENTERED_VIA_ELECTRONIC_COMMERCE("pan_entered_via_electronic_commerce"),
    COMPLETE_CONTENTS_OF_MAGNETIC_STRIPE_TRACK2("complete_contents_of_magnetic_stripe_track2"),
    PROXIMITY_PAYMENT_USING_MAGNETIC_STRIPE_DATA("proximity_payment_using_magnetic_stripe_data"),
}
