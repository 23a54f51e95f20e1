/*
 * Lists cardholder verification methods, each with its lowercase string identifier.
 */
package com.obdatra.sdk.hips.common.model

enum class VerificationMethod(val type: String) {
    NONE("none"),
    PIN("pin"),
    SIGNATURE("signature"),
    CRYPTOGRAM("cryptogram"),
    BIOMETRIC("biometric"),
}
