/*
 * Groups a list of Instruction items into one perform-instruction request payload.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.instruction

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

data class PerformInstructionRequest(
    val instructions: List<Instruction>
)
