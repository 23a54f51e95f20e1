/*
 * Splits the results of a perform-instruction response into three caller-owned lists (OK, resend
 * and failed) by matching each result to the local instruction with the same id. The lists are
 * filled in place, and the success state comes back unchanged, so the caller reads the lists after
 * invoke returns.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionResponse
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionResponse.InstructionProcessedResult

@Suppress("FunctionName")
internal class InstructionResultSorter(
    private val instructions: List<Instruction>,
    private val okInstructions: MutableList<Instruction>,
    private val resendInstructions: MutableList<Instruction>,
    private val failedInstructions: MutableList<Instruction>
) {

    operator fun invoke(success: ScreenState.Success<PerformInstructionResponse>): ScreenState {
        success.data.result.forEach { result ->
            val instruction = instructions.first { it.id == result.id }
            when (result.status) {
                InstructionProcessedResult.ResultStatus.OK -> okInstructions.add(instruction)
                InstructionProcessedResult.ResultStatus.RESEND -> resendInstructions.add(
                    instruction
                )
                InstructionProcessedResult.ResultStatus.FAILED -> failedInstructions.add(instruction)
            }
        }
        return success
    }
}
