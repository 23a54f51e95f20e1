/*
 * Passes a batch of instructions straight to InstructionRepository.onInstructionFailed; invoke
 * adds no logic of its own.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

@Suppress("FunctionName")
internal class InstructionFailedHandler(private val repository: InstructionRepository) {

    suspend operator fun invoke(instructions: List<Instruction>) {
        repository.onInstructionFailed(instructions)
    }
}
