/*
 * Sends a fixed batch of instructions to the server as one PerformInstructionRequest. The batch is
 * set when the object is built, and the API is passed in on each call.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.InstructionApi
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionRequest
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionResponse

@Suppress("FunctionName")
internal class PerformInstructionCall(private val instructions: List<Instruction>) {

    suspend operator fun invoke(api: InstructionApi): RestResponse<PerformInstructionResponse> {
        // Each invoke builds a new request from the same list, so calling it again sends the
        // identical batch.
        val request = PerformInstructionRequest(instructions)
        return api.perform(request)
    }
}
