/*
 * Carries a list of HandledInstructionWrapper items as one request payload.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.instruction

import com.telsaria.taxi.mobile.driver.db.data.instruction.HandledInstructionWrapper

data class HandledInstructionsRequest(
    val instructions: List<HandledInstructionWrapper>
)
