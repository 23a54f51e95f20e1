/*
 * Delivers an updated set of common settings from the server, with no booking or job field.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.db.data.settings.CommonSettings

data class DriverSettingsUpdated(val settings: CommonSettings) : InstructionData
