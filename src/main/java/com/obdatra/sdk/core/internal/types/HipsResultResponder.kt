package com.obdatra.sdk.core.internal.types

/**
 * Tells which side produced a result: the Hips backend or the local SDK.
 */
enum class HipsResultResponder(val source: String) {
    HIPS("hips"), SDK("sdk"),
}
