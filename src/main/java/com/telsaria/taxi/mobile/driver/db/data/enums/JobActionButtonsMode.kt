/*
 * Names two modes, a short click or a push and hold.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

enum class JobActionButtonsMode {
    SHORT_CLICK,
    PUSH_AND_HOLD
}
