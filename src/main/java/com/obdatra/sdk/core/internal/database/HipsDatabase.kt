/*
 * Declares the Room database and the three DAOs that HipsCore.create hands to the repositories and
 * the device code. Each accessor returns the DAO implementation that works against this database.
 */
package com.obdatra.sdk.core.internal.database

import androidx.room.RoomDatabase
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao
import com.obdatra.sdk.core.internal.database.dao.ReversalTransactionsDao
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao

/**
 * The SDK's database (schema version 4: terminal_settings, offline_batch, reversal_transactions).
 * The implementation is the checked-in HipsDatabase_Impl, so no Room annotation processing is
 * needed for it.
 */
abstract class HipsDatabase : RoomDatabase() {
    abstract fun terminalSettingsDao(): TerminalSettingsDao

    abstract fun offlineBatchDao(): OfflineBatchDao

    abstract fun reversalTransactionsDao(): ReversalTransactionsDao

    companion object {
        /**
         * The file name Room opens in the app's database directory; changing it makes Room open a
         * new, empty database.
         */
        const val NAME = "hips_sdk_database"
    }
}
