/*
 * Builds and fills the INSERT statement that writes one OfflineBatchLocal into offline_batch and
 * skips rows that conflict. The DAO runs it once per item. bind fills all eighteen placeholders in
 * the column list's order, turning null strings into SQL NULL and the boolean flag into 1 or 0.
 */
package com.obdatra.sdk.core.internal.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdatra.sdk.core.internal.model.OfflineBatchLocal;

class OfflineBatchInsertionAdapter extends EntityInsertionAdapter<OfflineBatchLocal> {
  public OfflineBatchInsertionAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // OR IGNORE skips a conflicting row, such as one whose id already exists, without raising an
    // error. nullif(?, 0) turns an id of 0 into NULL while other ids pass through (0 becomes NULL,
    // 12 stays 12), which leaves a zero id for the database to fill.
    return "INSERT OR IGNORE INTO `offline_batch` (`id`,`transactionType`,`hash`,`currency`,`cashierToken`,`employeeNumber`,`grossAmount`,`netAmount`,`cashbackAmount`,`reference`,`metadata1`,`metadata2`,`webHook`,`tipAmount`,`vatAmount`,`pos_entry_mode`,`tlv`,`test`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, OfflineBatchLocal value) {
    // Position 1 feeds nullif, so a zero id bound here is stored as NULL.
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
    // The int amounts widen to long for binding, so no value is lost.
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
    // The boolean is stored as 1 or 0, which getBatch reads back as true for any nonzero value.
    _tmp = value.getTest() ? 1 : 0;
    stmt.bindLong(18, _tmp);
  }
}
