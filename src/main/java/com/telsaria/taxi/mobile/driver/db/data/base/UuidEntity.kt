/*
 * Gives entities identity by id: equal only with the same runtime class and same id, and hashCode
 * follows id.
 */
package com.telsaria.taxi.mobile.driver.db.data.base

import java.util.UUID

abstract class UuidEntity : HasId {

    final override fun equals(other: Any?): Boolean {
        return this === other || javaClass == other?.javaClass && id == (other as UuidEntity).id
    }

    final override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {

        /**
         * Produces a random version 4 UUID.
         */
        fun generateId(): UUID {
            return UUID.randomUUID()
        }
    }
}
