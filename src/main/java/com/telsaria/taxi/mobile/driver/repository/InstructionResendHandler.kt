/*
 * Hands a batch of instructions to InstructionRepository.onInstructionResend; resend handling
 * lives wholly in the repository.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

@Suppress("FunctionName")
internal class InstructionResendHandler(private val repository: InstructionRepository) {

    suspend operator fun invoke(instructions: List<Instruction>) {
        repository.onInstructionResend(instructions)
    }
}
