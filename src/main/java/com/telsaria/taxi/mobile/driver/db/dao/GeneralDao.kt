/*
 * A Room DAO with no queries of its own; its one member wraps any suspending work in a
 * transaction.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Transaction

@Dao
interface GeneralDao {

    /**
     * Runs the block in one database transaction: the DAO calls it makes commit or roll back
     * together.
     */
    @Transaction
    suspend fun runInTransaction(block: suspend () -> Unit) {
        // An exception thrown by the block propagates and rolls the transaction back.
        block()
    }
}
