/*
 * Defines the SQLite schema for three tables (terminal settings, offline batch records and
 * reversal records), builds the open helper that creates, checks and drops them, and hands out one
 * lazily built DAO per table. When the database opens, RoomOpenHelper drives the delegate:
 * createAllTables on a fresh file, the migrate hooks around a version change, onValidateSchema to
 * compare the file against the expected layout, then onOpen, which stores the database and starts
 * the invalidation tracker. The three DAO fields are shared state: each is filled at most once
 * under the instance lock and afterwards read without it. clearAllTables empties all three tables
 * in one transaction and then compacts the file.
 */
package com.obdatra.sdk.core.internal.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao;
import com.obdatra.sdk.core.internal.database.dao.OfflineBatchDao_Impl;
import com.obdatra.sdk.core.internal.database.dao.ReversalTransactionsDao;
import com.obdatra.sdk.core.internal.database.dao.ReversalTransactionsDao_Impl;
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao;
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HipsDatabase_Impl extends HipsDatabase {
  // Null until terminalSettingsDao is first called. It is volatile so that a DAO assigned inside
  // the synchronized block is fully visible to threads that read it on the unlocked fast path.
  public volatile TerminalSettingsDao_Impl _terminalSettingsDaoImpl;

  // Same lazy, volatile pattern as the field above, filled by offlineBatchDao.
  public volatile OfflineBatchDao_Impl _offlineBatchDaoImpl;

  // Same lazy, volatile pattern, filled by reversalTransactionsDao.
  public volatile ReversalTransactionsDao_Impl _reversalTransactionsDaoImpl;

  // Wraps the schema delegate in a RoomOpenHelper callback, then asks the configured factory for a
  // helper that uses that callback. The database is not opened here; opening happens on the first
  // getWritableDatabase or getReadableDatabase call.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to Delegate is the schema version. RoomOpenHelper compares it with the version
    // stored in the file to decide between creating tables and migrating them. The two strings
    // after the delegate are checked against the identity hash stored in room_master_table, and a
    // mismatch fails the open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL except blocked, enforceUpdates and success, which may hold
        // null. Any change to a type or to nullability here must be copied into onValidateSchema,
        // or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `terminal_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `terminalId` TEXT NOT NULL, `terminalIdEmvCompatible` TEXT NOT NULL, `terminalMacAddress` TEXT NOT NULL, `terminalType` TEXT NOT NULL, `blocked` INTEGER, `enforceUpdates` INTEGER, `success` INTEGER, `merchantId` TEXT NOT NULL, `merchantName` TEXT NOT NULL, `merchantCompanyNumber` TEXT NOT NULL, `merchantTaxVatNumber` TEXT NOT NULL, `merchantAddressLine1` TEXT NOT NULL, `merchantAddressLine2` TEXT NOT NULL, `merchantCity` TEXT NOT NULL, `merchantRegion` TEXT NOT NULL, `merchantCountry` TEXT NOT NULL, `merchantPhone` TEXT NOT NULL, `merchantLatitude` REAL NOT NULL, `merchantLongitude` REAL NOT NULL, `dcc` INTEGER NOT NULL, `defaultTip` INTEGER NOT NULL, `offlinePin` INTEGER NOT NULL, `offlineFloorLimit` INTEGER NOT NULL, `maxTipMultiplier` REAL NOT NULL, `defaultTipFlow` INTEGER NOT NULL, `defaultCurrency` TEXT NOT NULL, `allowOffline` INTEGER NOT NULL, `allowCashback` INTEGER NOT NULL, `parameterUpdateAt` TEXT NOT NULL, `timeNow` TEXT NOT NULL, `locale` TEXT NOT NULL, `isUpdatesAvailable` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_batch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionType` TEXT NOT NULL, `hash` TEXT NOT NULL, `currency` TEXT NOT NULL, `cashierToken` TEXT NOT NULL, `employeeNumber` TEXT NOT NULL, `grossAmount` INTEGER NOT NULL, `netAmount` INTEGER NOT NULL, `cashbackAmount` INTEGER NOT NULL, `reference` TEXT NOT NULL, `metadata1` TEXT NOT NULL, `metadata2` TEXT NOT NULL, `webHook` TEXT NOT NULL, `tipAmount` INTEGER NOT NULL, `vatAmount` INTEGER NOT NULL, `pos_entry_mode` TEXT NOT NULL, `tlv` TEXT NOT NULL, `test` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reversal_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paymentId` TEXT NOT NULL, `originalIdempotencyKey` TEXT NOT NULL, `reason` TEXT NOT NULL)");
        // room_master_table records which schema wrote this file. INSERT OR REPLACE with a fixed
        // id keeps it to one row that is overwritten rather than duplicated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same first string passed to RoomOpenHelper below. The two
        // must stay identical, or the file this method creates will fail the identity check on its
        // next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aeb3b32def0afbfee081d8d64b08103b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when a destructive migration recreates the schema, so all rows in these three
        // tables are lost. IF EXISTS lets the drops succeed on a partly built file.
        _db.execSQL("DROP TABLE IF EXISTS `terminal_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_batch`");
        _db.execSQL("DROP TABLE IF EXISTS `reversal_transactions`");
        // Callbacks are told only after all three tables are gone, so they see the emptied state.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file. The only work is passing the new
        // database to each registered callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before any user callback runs. This
        // way, code in those callbacks finds the database ready and change tracking active.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration. None of the three tables here
        // is an FTS table, so the call is a no-op for this schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty because there are no FTS triggers to rebuild after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected layout of each table and compares it with the layout read from the
      // file. The tables are checked in a fixed order, and the first mismatch ends the check with
      // a failure message that names the table and prints both sides.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity of 33 equals the number of columns in terminal_settings. Each Column
        // takes a name, a type, a not-null flag, a primary-key position (1 for id, 0 for all
        // others), a default value (null here) and an origin marker.
        final HashMap<String, TableInfo.Column> _columnsTerminalSettings = new HashMap<String, TableInfo.Column>(33);
        _columnsTerminalSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("terminalId", new TableInfo.Column("terminalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("terminalIdEmvCompatible", new TableInfo.Column("terminalIdEmvCompatible", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("terminalMacAddress", new TableInfo.Column("terminalMacAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("terminalType", new TableInfo.Column("terminalType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false for blocked, enforceUpdates and success, matching the three nullable
        // columns in the CREATE statement.
        _columnsTerminalSettings.put("blocked", new TableInfo.Column("blocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("enforceUpdates", new TableInfo.Column("enforceUpdates", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("success", new TableInfo.Column("success", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantId", new TableInfo.Column("merchantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantName", new TableInfo.Column("merchantName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantCompanyNumber", new TableInfo.Column("merchantCompanyNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantTaxVatNumber", new TableInfo.Column("merchantTaxVatNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantAddressLine1", new TableInfo.Column("merchantAddressLine1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantAddressLine2", new TableInfo.Column("merchantAddressLine2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantCity", new TableInfo.Column("merchantCity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantRegion", new TableInfo.Column("merchantRegion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantCountry", new TableInfo.Column("merchantCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantPhone", new TableInfo.Column("merchantPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantLatitude", new TableInfo.Column("merchantLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("merchantLongitude", new TableInfo.Column("merchantLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("dcc", new TableInfo.Column("dcc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("defaultTip", new TableInfo.Column("defaultTip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("offlinePin", new TableInfo.Column("offlinePin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("offlineFloorLimit", new TableInfo.Column("offlineFloorLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("maxTipMultiplier", new TableInfo.Column("maxTipMultiplier", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("defaultTipFlow", new TableInfo.Column("defaultTipFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("defaultCurrency", new TableInfo.Column("defaultCurrency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("allowOffline", new TableInfo.Column("allowOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("allowCashback", new TableInfo.Column("allowCashback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("parameterUpdateAt", new TableInfo.Column("parameterUpdateAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("timeNow", new TableInfo.Column("timeNow", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerminalSettings.put("isUpdatesAvailable", new TableInfo.Column("isUpdatesAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected. An index added to the table must be added
        // both here and in createAllTables, or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTerminalSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTerminalSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTerminalSettings = new TableInfo("terminal_settings", _columnsTerminalSettings, _foreignKeysTerminalSettings, _indicesTerminalSettings);
        // Reads the columns, foreign keys and indices that actually exist in the file. If the
        // table is missing, the result has no columns and the comparison below fails.
        final TableInfo _existingTerminalSettings = TableInfo.read(_db, "terminal_settings");
        // Any difference fails the check. For example, if merchantPhone were stored as nullable in
        // the file, its Column would carry notNull false against the expected true, and the open
        // would stop with this message.
        if (!_infoTerminalSettings.equals(_existingTerminalSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "terminal_settings(com.obdatra.sdk.core.internal.model.TerminalSettingsLocal).\n"
                  + " Expected:\n" + _infoTerminalSettings + "\n"
                  + " Found:\n" + _existingTerminalSettings);
        }
        // Capacity 18 matches the column count of offline_batch. Every column except id is NOT
        // NULL with primary-key position 0.
        final HashMap<String, TableInfo.Column> _columnsOfflineBatch = new HashMap<String, TableInfo.Column>(18);
        _columnsOfflineBatch.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("transactionType", new TableInfo.Column("transactionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("cashierToken", new TableInfo.Column("cashierToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("employeeNumber", new TableInfo.Column("employeeNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("grossAmount", new TableInfo.Column("grossAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("netAmount", new TableInfo.Column("netAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("cashbackAmount", new TableInfo.Column("cashbackAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("metadata1", new TableInfo.Column("metadata1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("metadata2", new TableInfo.Column("metadata2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("webHook", new TableInfo.Column("webHook", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("tipAmount", new TableInfo.Column("tipAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("vatAmount", new TableInfo.Column("vatAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("pos_entry_mode", new TableInfo.Column("pos_entry_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("tlv", new TableInfo.Column("tlv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineBatch.put("test", new TableInfo.Column("test", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // As with terminal_settings, the expected sets of foreign keys and indices are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineBatch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineBatch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineBatch = new TableInfo("offline_batch", _columnsOfflineBatch, _foreignKeysOfflineBatch, _indicesOfflineBatch);
        final TableInfo _existingOfflineBatch = TableInfo.read(_db, "offline_batch");
        if (!_infoOfflineBatch.equals(_existingOfflineBatch)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_batch(com.obdatra.sdk.core.internal.model.OfflineBatchLocal).\n"
                  + " Expected:\n" + _infoOfflineBatch + "\n"
                  + " Found:\n" + _existingOfflineBatch);
        }
        // Capacity 4 matches the four columns of reversal_transactions, the last table checked.
        final HashMap<String, TableInfo.Column> _columnsReversalTransactions = new HashMap<String, TableInfo.Column>(4);
        _columnsReversalTransactions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalTransactions.put("paymentId", new TableInfo.Column("paymentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalTransactions.put("originalIdempotencyKey", new TableInfo.Column("originalIdempotencyKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalTransactions.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReversalTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReversalTransactions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReversalTransactions = new TableInfo("reversal_transactions", _columnsReversalTransactions, _foreignKeysReversalTransactions, _indicesReversalTransactions);
        final TableInfo _existingReversalTransactions = TableInfo.read(_db, "reversal_transactions");
        if (!_infoReversalTransactions.equals(_existingReversalTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "reversal_transactions(com.obdatra.sdk.core.internal.model.ReversalTransactionsLocal).\n"
                  + " Expected:\n" + _infoReversalTransactions + "\n"
                  + " Found:\n" + _existingReversalTransactions);
        }
        // Success is reported only after all three tables have passed, so a failure in any table
        // prevents the open from completing.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aeb3b32def0afbfee081d8d64b08103b", "0aea33da9f66888c2d179368ec81221e");
    // The helper uses the context and file name from the Room configuration. Under
    // SupportSQLiteOpenHelper rules, a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whichever factory the configuration carries (the framework one by default in Room) builds
    // the helper, so the choice of SQLite implementation stays outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. Observers can watch
    // only the three table names listed in the constructor call.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "terminal_settings","offline_batch","reversal_transactions");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so either every table is emptied or, if any
      // delete throws, none is.
      beginTransaction();
      _db.execSQL("DELETE FROM `terminal_settings`");
      _db.execSQL("DELETE FROM `offline_batch`");
      _db.execSQL("DELETE FROM `reversal_transactions`");
      setTransactionSuccessful();
    } finally {
      // endTransaction rolls back when setTransactionSuccessful was not reached. It must run
      // before the checkpoint and the VACUUM that follow.
      endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file, so the deleted rows leave
      // the log too. The returned cursor is closed at once because its result is not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller still holds an outer transaction,
      // compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs. Room uses
    // these lists to check that the needed converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TerminalSettingsDao.class, TerminalSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineBatchDao.class, OfflineBatchDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReversalTransactionsDao.class, ReversalTransactionsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set because no auto-migration specs are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so a version change can use only migrations provided through the
    // configuration, if any.
    return Arrays.asList();
  }

  // Returns the single TerminalSettingsDao for this database, creating it on first use.
  @Override
  public TerminalSettingsDao terminalSettingsDao() {
    // Double-checked locking. The first, unlocked read serves every call after creation. The
    // second check inside the lock keeps two threads that both saw null from building two DAOs:
    // the second thread finds the field set and returns the same instance.
    if (_terminalSettingsDaoImpl != null) {
      return _terminalSettingsDaoImpl;
    } else {
      synchronized(this) {
        if (_terminalSettingsDaoImpl == null) {
          _terminalSettingsDaoImpl = new TerminalSettingsDao_Impl(this);
        }
        return _terminalSettingsDaoImpl;
      }
    }
  }

  // Same pattern as terminalSettingsDao, for offline batch records, sharing the same instance
  // lock.
  @Override
  public OfflineBatchDao offlineBatchDao() {
    if (_offlineBatchDaoImpl != null) {
      return _offlineBatchDaoImpl;
    } else {
      synchronized(this) {
        if (_offlineBatchDaoImpl == null) {
          _offlineBatchDaoImpl = new OfflineBatchDao_Impl(this);
        }
        return _offlineBatchDaoImpl;
      }
    }
  }

  // Same pattern again, for reversal records. Each DAO is constructed with this database, so all
  // three run their queries through the same open helper.
  @Override
  public ReversalTransactionsDao reversalTransactionsDao() {
    if (_reversalTransactionsDaoImpl != null) {
      return _reversalTransactionsDaoImpl;
    } else {
      synchronized(this) {
        if (_reversalTransactionsDaoImpl == null) {
          _reversalTransactionsDaoImpl = new ReversalTransactionsDao_Impl(this);
        }
        return _reversalTransactionsDaoImpl;
      }
    }
  }

}
