/*
 * Implements InstructionApi for loading the instruction list, reporting handled instructions and
 * performing an instruction. It also exposes a public PATH constant.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.InstructionApi
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.HandledInstructionsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.LoadInstructionListResponse
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionRequest
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionResponse

/**
 * Silences the IDE inspection that flags suspend functions whose bodies never suspend, which
 * applies to all three overrides here.
 */
@Suppress("RedundantSuspendModifier")
class InstructionMockApi : InstructionApi {

    override suspend fun getInstructions(): RestResponse<LoadInstructionListResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun handled(request: HandledInstructionsRequest): RestResponse<Unit> {
        TODO("Not yet implemented")
    }

    override suspend fun perform(request: PerformInstructionRequest): RestResponse<PerformInstructionResponse> {
        TODO("Not yet implemented")
    }

    /**
     * Unlike the other mock classes, this companion is public, so PATH can be read as
     * InstructionMockApi.PATH from other code.
     */
    companion object {
        const val PATH = "network/mock/instruction"
    }
}
