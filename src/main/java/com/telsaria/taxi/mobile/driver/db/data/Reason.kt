/*
 * Stores decline and cancel reasons in the Room table REASON, keyed by id.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Entity

import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

import java.util.UUID

@Entity(tableName = Reason.TABLE_NAME, primaryKeys = ["id"])
class Reason(override var id: UUID,
             val name: String,
             var text: String,
             var type: Type): UuidEntity() {
    companion object {
        const val TABLE_NAME = "REASON"
        private const val REASON_NAME_CUSTOM = "CUSTOM"
        /**
         * True whenever the name equals REASON_NAME_CUSTOM, so any reason with that name counts as
         * custom.
         */
        val Reason.custom
            get() = name == REASON_NAME_CUSTOM
        /**
         * Builds a custom reason with a random id and empty text, which the caller can fill in.
         */
        fun customReason(type: Type) =
            Reason(UUID.randomUUID(), REASON_NAME_CUSTOM, "", type)
    }

    enum class Type(override val id: String): IdEnum<String> {
        DECLINE("DECLINE"), CANCEL("CANCEL")
    }
}
