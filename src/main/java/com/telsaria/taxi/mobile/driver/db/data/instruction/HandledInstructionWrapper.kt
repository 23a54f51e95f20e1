/*
 * Pairs a UUID with a date that defaults to TimeProvider.date, read when each wrapper is
 * constructed.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction

import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import java.util.Date
import java.util.UUID

data class HandledInstructionWrapper(
    val id: UUID,
    val date: Date = TimeProvider.date
)
