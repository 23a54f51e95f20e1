/*
 * Hands a batch of instructions to InstructionRepository.onInstructionOk as an invokable object
 * with no other logic.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

@Suppress("FunctionName")
internal class InstructionOkHandler(private val repository: InstructionRepository) {

    suspend operator fun invoke(instructions: List<Instruction>) {
        repository.onInstructionOk(instructions)
    }
}
