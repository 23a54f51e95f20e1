/*
 * Wraps a batch of remote commands as one instruction payload; each command has a UUID id, an
 * optional type from a fixed set and optional free-text details.
 */
package com.telsaria.taxi.mobile.driver.db.data.instruction.server

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import java.util.UUID

data class NewRemoteCommand(val commands: List<RemoteCommand>) : InstructionData {

    companion object {
        const val RESULT_OK = "Ok."
        /**
         * Pattern with a two-digit year and a 24-hour clock.
         */
        const val GET_LOGS_DATE_FORMAT = "yy/MM/dd HH:mm:ss"
    }

    /**
     * The id is a var overriding the one declared by UuidEntity.
     */
    data class RemoteCommand(override var id: UUID,
                             val type: CommandType?,
                             val details: String?) : UuidEntity()

    /**
     * Each constant's id string equals its own name.
     */
    enum class CommandType(override val id: String) : IdEnum<String> {

        CLEAR_DATA("CLEAR_DATA"),
        GET_LOGS("GET_LOGS"),
        SELECT_TABLE("SELECT_TABLE"),
        EXECUTE_SQL("EXECUTE_SQL"),
        SET_PROPERTY("SET_PROPERTY"),
        GET_POSITION("GET_POSITION"),
        CHANGE_URL("CHANGE_URL"),
    }
}
