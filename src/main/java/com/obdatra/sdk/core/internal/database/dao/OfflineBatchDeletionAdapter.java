/*
 * Deletes one offline_batch row found by its id, which is bound as the statement's only argument;
 * the DAO uses it for single and list deletes.
 */
package com.obdatra.sdk.core.internal.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdatra.sdk.core.internal.model.OfflineBatchLocal;

class OfflineBatchDeletionAdapter extends EntityDeletionOrUpdateAdapter<OfflineBatchLocal> {
  public OfflineBatchDeletionAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `offline_batch` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, OfflineBatchLocal value) {
    stmt.bindLong(1, value.getId());
  }
}
