/*
 * Carries a list of driver news items as one instruction payload.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData

data class NewDriverNews(val news: List<DriverNews>) : InstructionData
