/*
 * Deletes one terminal_settings row per entity and matches on id alone. createQuery supplies the
 * statement, and bind fills its single placeholder from getId, so every other field of the entity
 * is ignored.
 */
package com.obdatra.sdk.core.internal.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdatra.sdk.core.internal.model.TerminalSettingsLocal;

@SuppressWarnings({"unchecked", "deprecation"})
class TerminalSettingsDeletionAdapter extends EntityDeletionOrUpdateAdapter<TerminalSettingsLocal> {
  public TerminalSettingsDeletionAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `terminal_settings` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, TerminalSettingsLocal value) {
    stmt.bindLong(1, value.getId());
  }
}
