/*
 * Builds and fills the UPDATE statement that overwrites every column of one offline_batch row with
 * an OfflineBatchLocal's values, finding the row by its id. bind fills the eighteen SET
 * placeholders in column order, then binds the id again for the WHERE clause. The DAO's update
 * methods run this statement once per item.
 */
package com.obdatra.sdk.core.internal.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdatra.sdk.core.internal.model.OfflineBatchLocal;

class OfflineBatchUpdateAdapter extends EntityDeletionOrUpdateAdapter<OfflineBatchLocal> {
  public OfflineBatchUpdateAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation stop this statement and throw, and the DAO's
    // transaction then rolls back. The id is set to its own value, so the key does not change.
    return "UPDATE OR ABORT `offline_batch` SET `id` = ?,`transactionType` = ?,`hash` = ?,`currency` = ?,`cashierToken` = ?,`employeeNumber` = ?,`grossAmount` = ?,`netAmount` = ?,`cashbackAmount` = ?,`reference` = ?,`metadata1` = ?,`metadata2` = ?,`webHook` = ?,`tipAmount` = ?,`vatAmount` = ?,`pos_entry_mode` = ?,`tlv` = ?,`test` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, OfflineBatchLocal value) {
    // Positions 1 and 19 both read getId(), so the row keeps the same key it is found by.
    stmt.bindLong(1, value.getId());
    if (value.getTransactionType() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTransactionType());
    }
    if (value.getHash() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getHash());
    }
    if (value.getCurrency() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getCurrency());
    }
    if (value.getCashierToken() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getCashierToken());
    }
    if (value.getEmployeeNumber() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getEmployeeNumber());
    }
    stmt.bindLong(7, value.getGrossAmount());
    stmt.bindLong(8, value.getNetAmount());
    stmt.bindLong(9, value.getCashbackAmount());
    if (value.getReference() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getReference());
    }
    if (value.getMetadata1() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getMetadata1());
    }
    if (value.getMetadata2() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getMetadata2());
    }
    if (value.getWebHook() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.getWebHook());
    }
    stmt.bindLong(14, value.getTipAmount());
    stmt.bindLong(15, value.getVatAmount());
    if (value.getPos_entry_mode() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getPos_entry_mode());
    }
    if (value.getTlv() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, value.getTlv());
    }
    final int _tmp;
    _tmp = value.getTest() ? 1 : 0;
    // The flag is stored as 1 or 0, matching how it is written on insert.
    stmt.bindLong(18, _tmp);
    // The nineteenth placeholder is the WHERE id. When no row has that id, the update changes
    // nothing and raises no error.
    stmt.bindLong(19, value.getId());
  }
}
