/*
 * Stores and reads OfflineBatchLocal objects as rows of the offline_batch table in a Room
 * database. Each write method runs one of three statement adapters built in the constructor, and
 * getBatch maps every row back to an object column by column. Every method opens a transaction on
 * the shared __db and ends it in a finally block. Work commits only after
 * setTransactionSuccessful, and any exception thrown before that rolls it back. The upsert
 * overloads run the base class's logic inside one such transaction.
 */
package com.obdatra.sdk.core.internal.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obdatra.sdk.core.internal.model.OfflineBatchLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineBatchDao_Impl extends OfflineBatchDao {
  // The database that every transaction and query here runs on; all three adapters are bound to
  // this same instance.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<OfflineBatchLocal> __insertionAdapterOfOfflineBatchLocal;

  public final EntityDeletionOrUpdateAdapter<OfflineBatchLocal> __deletionAdapterOfOfflineBatchLocal;

  public final EntityDeletionOrUpdateAdapter<OfflineBatchLocal> __updateAdapterOfOfflineBatchLocal;

  // Each adapter compiles its SQL against this database, so its statements join the transactions
  // the DAO methods open.
  public OfflineBatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineBatchLocal = new OfflineBatchInsertionAdapter(__db);
    this.__deletionAdapterOfOfflineBatchLocal = new OfflineBatchDeletionAdapter(__db);
    this.__updateAdapterOfOfflineBatchLocal = new OfflineBatchUpdateAdapter(__db);
  }

  @Override
  public long insert(final OfflineBatchLocal item) {
    // Throws if the calling thread is inside a suspending (coroutine) transaction, because this
    // blocking call cannot take part in one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row id is the stored key. Because the insert statement ignores conflicts, a
      // clashing row writes nothing and comes back as -1.
      long _result = __insertionAdapterOfOfflineBatchLocal.insertAndReturnId(item);
      // Marked only after the insert has returned; without this mark endTransaction rolls the work
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike, committing if marked and rolling back otherwise,
      // so the transaction never stays open.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends OfflineBatchLocal> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input item, in the same order, with -1 wherever a row was ignored on
      // conflict. An empty list gives an empty result, and all inserts commit or roll back
      // together.
      List<Long> _result = __insertionAdapterOfOfflineBatchLocal.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OfflineBatchLocal obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone; an object whose id has no row changes nothing.
      __deletionAdapterOfOfflineBatchLocal.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<OfflineBatchLocal> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each item by id in turn inside one transaction, so a failure partway undoes the
      // earlier deletes.
      __deletionAdapterOfOfflineBatchLocal.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OfflineBatchLocal obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Overwrites every column of the row with this object's id. If no row matches, nothing
      // changes; a constraint failure aborts the statement and rolls back.
      __updateAdapterOfOfflineBatchLocal.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends OfflineBatchLocal> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each item in turn, and either all of the list's updates commit or none do.
      __updateAdapterOfOfflineBatchLocal.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final OfflineBatchLocal item) {
    __db.beginTransaction();
    try {
      // The base class decides whether to insert or update; wrapping it here makes its separate
      // statements one atomic unit.
      super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends OfflineBatchLocal> list) {
    __db.beginTransaction();
    try {
      // The list form works the same way: every item's insert or update lands together, or none
      // does on failure.
      super.upsert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OfflineBatchLocal> getBatch() {
    // With no WHERE clause this returns every stored row, or an empty list for an empty table.
    // With no ORDER BY, SQLite decides the row order.
    final String _sql = "SELECT * FROM offline_batch";
    // Takes a pooled query object with zero bind arguments; the inner finally hands it back
    // through release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reading inside a transaction means all rows come from one consistent state of the table.
    __db.beginTransaction();
    try {
      // false means the cursor is not copied into memory first; null means no cancellation signal
      // is used.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name, so their order in the table does not matter. A missing
        // column throws before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
        final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
        final int _cursorIndexOfCashierToken = CursorUtil.getColumnIndexOrThrow(_cursor, "cashierToken");
        final int _cursorIndexOfEmployeeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeNumber");
        final int _cursorIndexOfGrossAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "grossAmount");
        final int _cursorIndexOfNetAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "netAmount");
        final int _cursorIndexOfCashbackAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "cashbackAmount");
        final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
        final int _cursorIndexOfMetadata1 = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata1");
        final int _cursorIndexOfMetadata2 = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata2");
        final int _cursorIndexOfWebHook = CursorUtil.getColumnIndexOrThrow(_cursor, "webHook");
        final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tipAmount");
        final int _cursorIndexOfVatAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "vatAmount");
        final int _cursorIndexOfPosEntryMode = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_entry_mode");
        final int _cursorIndexOfTlv = CursorUtil.getColumnIndexOrThrow(_cursor, "tlv");
        final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "test");
        // The list is sized to the row count up front, so adding rows never has to grow it.
        final List<OfflineBatchLocal> _result = new ArrayList<OfflineBatchLocal>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final OfflineBatchLocal _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpTransactionType;
          // Each text column is checked for NULL first, so a NULL stays null in the object instead
          // of being read as text.
          if (_cursor.isNull(_cursorIndexOfTransactionType)) {
            _tmpTransactionType = null;
          } else {
            _tmpTransactionType = _cursor.getString(_cursorIndexOfTransactionType);
          }
          final String _tmpHash;
          if (_cursor.isNull(_cursorIndexOfHash)) {
            _tmpHash = null;
          } else {
            _tmpHash = _cursor.getString(_cursorIndexOfHash);
          }
          final String _tmpCurrency;
          if (_cursor.isNull(_cursorIndexOfCurrency)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
          }
          final String _tmpCashierToken;
          if (_cursor.isNull(_cursorIndexOfCashierToken)) {
            _tmpCashierToken = null;
          } else {
            _tmpCashierToken = _cursor.getString(_cursorIndexOfCashierToken);
          }
          final String _tmpEmployeeNumber;
          if (_cursor.isNull(_cursorIndexOfEmployeeNumber)) {
            _tmpEmployeeNumber = null;
          } else {
            _tmpEmployeeNumber = _cursor.getString(_cursorIndexOfEmployeeNumber);
          }
          // Amount columns are read straight as int, with no null check.
          final int _tmpGrossAmount;
          _tmpGrossAmount = _cursor.getInt(_cursorIndexOfGrossAmount);
          final int _tmpNetAmount;
          _tmpNetAmount = _cursor.getInt(_cursorIndexOfNetAmount);
          final int _tmpCashbackAmount;
          _tmpCashbackAmount = _cursor.getInt(_cursorIndexOfCashbackAmount);
          final String _tmpReference;
          if (_cursor.isNull(_cursorIndexOfReference)) {
            _tmpReference = null;
          } else {
            _tmpReference = _cursor.getString(_cursorIndexOfReference);
          }
          final String _tmpMetadata1;
          if (_cursor.isNull(_cursorIndexOfMetadata1)) {
            _tmpMetadata1 = null;
          } else {
            _tmpMetadata1 = _cursor.getString(_cursorIndexOfMetadata1);
          }
          final String _tmpMetadata2;
          if (_cursor.isNull(_cursorIndexOfMetadata2)) {
            _tmpMetadata2 = null;
          } else {
            _tmpMetadata2 = _cursor.getString(_cursorIndexOfMetadata2);
          }
          final String _tmpWebHook;
          if (_cursor.isNull(_cursorIndexOfWebHook)) {
            _tmpWebHook = null;
          } else {
            _tmpWebHook = _cursor.getString(_cursorIndexOfWebHook);
          }
          final int _tmpTipAmount;
          _tmpTipAmount = _cursor.getInt(_cursorIndexOfTipAmount);
          final int _tmpVatAmount;
          _tmpVatAmount = _cursor.getInt(_cursorIndexOfVatAmount);
          final String _tmpPos_entry_mode;
          if (_cursor.isNull(_cursorIndexOfPosEntryMode)) {
            _tmpPos_entry_mode = null;
          } else {
            _tmpPos_entry_mode = _cursor.getString(_cursorIndexOfPosEntryMode);
          }
          final String _tmpTlv;
          if (_cursor.isNull(_cursorIndexOfTlv)) {
            _tmpTlv = null;
          } else {
            _tmpTlv = _cursor.getString(_cursorIndexOfTlv);
          }
          final boolean _tmpTest;
          final int _tmp;
          // The flag is stored as an integer, and any nonzero value counts as true: 1 gives true,
          // 0 gives false.
          _tmp = _cursor.getInt(_cursorIndexOfTest);
          _tmpTest = _tmp != 0;
          // Arguments are positional. If this order and the constructor's disagreed, values of the
          // same type, such as the many String columns, would swap silently.
          _item = new OfflineBatchLocal(_tmpId,_tmpTransactionType,_tmpHash,_tmpCurrency,_tmpCashierToken,_tmpEmployeeNumber,_tmpGrossAmount,_tmpNetAmount,_tmpCashbackAmount,_tmpReference,_tmpMetadata1,_tmpMetadata2,_tmpWebHook,_tmpTipAmount,_tmpVatAmount,_tmpPos_entry_mode,_tmpTlv,_tmpTest);
          _result.add(_item);
        }
        // Marked only after every row is mapped. An exception during mapping skips this line, and
        // the transaction ends without a commit.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before the outer finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because every column maps to a String, int, long or boolean, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
