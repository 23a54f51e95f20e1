/*
 * Names the tip flow modes and, unlike the sibling enums, carries no string.
 */
package com.obdatra.sdk.hips.common.model

enum class TipFlowType {
    NONE,
    ASK,
    ASK_CENTS,
    TOP,
    TOP_CENTS,
}
