/*
 * Carries the outcomes of remote commands back as instruction data, with each outcome pairing a
 * UUID id and a result string.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.client

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class RemoteCommandPerformed(
    val results: List<RemoteCommandResult>
) : InstructionData {

    data class RemoteCommandResult(
        override var id: UUID,
        val result: String
    ) : UuidEntity()
}
