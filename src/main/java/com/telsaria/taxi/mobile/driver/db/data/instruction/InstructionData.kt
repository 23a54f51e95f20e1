/*
 * Payload contract whose bookingId is null unless an implementation overrides it.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction

import java.util.UUID

interface InstructionData {
    val bookingId: UUID?
        get() = null
}
