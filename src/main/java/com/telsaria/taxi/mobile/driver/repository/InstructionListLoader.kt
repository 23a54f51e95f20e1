/*
 * Fetches the instruction list by calling getInstructions on the API passed to invoke. The loader
 * holds no state, so one instance works with any InstructionApi.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.InstructionApi
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.LoadInstructionListResponse

@Suppress("FunctionName")
internal class InstructionListLoader {

    suspend operator fun invoke(api: InstructionApi): RestResponse<LoadInstructionListResponse> {
        return api.getInstructions()
    }
}
