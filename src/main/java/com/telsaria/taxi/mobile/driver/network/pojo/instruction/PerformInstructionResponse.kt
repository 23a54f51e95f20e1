/*
 * Pairs each processed instruction's UUID with one status, OK, RESEND or FAILED, and collects
 * these pairs in a single result list.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.instruction

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import java.util.UUID

data class PerformInstructionResponse(
        val result: List<InstructionProcessedResult>
) {
    data class InstructionProcessedResult(
            val id: UUID,
            val status: ResultStatus
    ) {
        /**
         * Each constant's id string equals its own name, which is how it meets the IdEnum<String>
         * contract.
         */
        enum class ResultStatus(override val id: String) : IdEnum<String> {
            OK("OK"),
            RESEND("RESEND"),
            FAILED("FAILED")
        }
    }
}
