/*
 * Implements ReversalTransactionsDao on Room's low-level statement adapters and cursors. The
 * constructor builds three adapters on the same RoomDatabase: insert and update share bindRow for
 * the four columns, and delete binds only the id. Each plain write wraps one adapter call in its
 * own transaction. The upsert overrides open an outer transaction so that BaseDao's
 * insert-then-update pair commits or rolls back as one. getTransactions runs a plain SELECT and
 * maps each cursor row to a ReversalTransactionsLocal by column name.
 */
package com.obdatra.sdk.core.internal.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdatra.sdk.core.internal.model.ReversalTransactionsLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of ReversalTransactionsDao, written by hand like the other _Impl
 * classes of this package.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReversalTransactionsDao_Impl extends ReversalTransactionsDao {
  // The database that every adapter and query runs against. Its transactions nest, so the single
  // writes can run inside an upsert's outer transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReversalTransactionsLocal> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ReversalTransactionsLocal> __deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<ReversalTransactionsLocal> __updateAdapter;

  public ReversalTransactionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 becomes NULL so SQLite assigns one; an existing id is ignored (insert returns -1).
    this.__insertionAdapter = new EntityInsertionAdapter<ReversalTransactionsLocal>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `reversal_transactions` (`id`,`paymentId`,`originalIdempotencyKey`,`reason`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReversalTransactionsLocal value) {
        bindRow(stmt, value);
      }
    };
    // Deletes by primary key only, so an entity whose id matches no row changes nothing.
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<ReversalTransactionsLocal>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `reversal_transactions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReversalTransactionsLocal value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Binds the id both as the new value and as the WHERE key, so a row keeps its id. OR ABORT
    // makes a constraint conflict throw, and the enclosing transaction is then rolled back.
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<ReversalTransactionsLocal>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `reversal_transactions` SET `id` = ?,`paymentId` = ?,`originalIdempotencyKey` = ?,`reason` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReversalTransactionsLocal value) {
        bindRow(stmt, value);
        stmt.bindLong(5, value.getId());
      }
    };
  }

  // The binding order must match the column list of both the INSERT and the UPDATE: id, paymentId,
  // originalIdempotencyKey and reason at positions 1 to 4.
  private static void bindRow(SupportSQLiteStatement stmt, ReversalTransactionsLocal value) {
    stmt.bindLong(1, value.getId());
    stmt.bindString(2, value.getPaymentId());
    stmt.bindString(3, value.getOriginalIdempotencyKey());
    stmt.bindString(4, value.getReason());
  }

  @Override
  public long insert(final ReversalTransactionsLocal item) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned id feeds BaseDao.upsert's check for an ignored insert.
      long _result = __insertionAdapter.insertAndReturnId(item);
      // If this line is not reached, endTransaction in the finally block rolls back, so a throw
      // before it discards the write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends ReversalTransactionsLocal> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per item in list order, which BaseDao.upsert pairs with the items by index.
      List<Long> _result = __insertionAdapter.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReversalTransactionsLocal item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReversalTransactionsLocal item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends ReversalTransactionsLocal> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same UPDATE once per item inside this single transaction, so an abort on any item
      // rolls back all of them.
      __updateAdapter.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final ReversalTransactionsLocal item) {
    // The outer transaction makes the insert and the update one unit: if the update aborts,
    // nothing from the insert remains either.
    __db.beginTransaction();
    try {
      super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends ReversalTransactionsLocal> list) {
    __db.beginTransaction();
    try {
      super.upsert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReversalTransactionsLocal> getTransactions() {
    final String _sql = "SELECT * FROM reversal_transactions";
    // A pooled query with zero bind arguments; release() in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first, and no cancellation signal
    // is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the table's column order does not matter, and a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentId");
      final int _cursorIndexOfOriginalIdempotencyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "originalIdempotencyKey");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<ReversalTransactionsLocal> _result = new ArrayList<ReversalTransactionsLocal>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ReversalTransactionsLocal(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfPaymentId),
            _cursor.getString(_cursorIndexOfOriginalIdempotencyKey),
            _cursor.getString(_cursorIndexOfReason)));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: every column is a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
