/*
 * Holds the list of Instruction items returned by one list load.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.instruction

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

data class LoadInstructionListResponse(
        val instructions: List<Instruction>
)
