/*
 * Turns a TerminalSettingsLocal into an INSERT OR IGNORE on terminal_settings. createQuery gives a
 * statement with 33 placeholders, and bind fills them in column order from the entity's getters.
 * Nullable strings and the three Boolean flags that can be null are bound as SQL NULL when null,
 * other booleans as 1 or 0, and the locale map as text from MapConverter.fromStringMap. The DAO
 * uses it for both single and list inserts.
 */
package com.obdatra.sdk.core.internal.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdatra.sdk.core.internal.database.MapConverter;
import com.obdatra.sdk.core.internal.model.TerminalSettingsLocal;

@SuppressWarnings({"unchecked", "deprecation"})
class TerminalSettingsInsertionAdapter extends EntityInsertionAdapter<TerminalSettingsLocal> {
  public TerminalSettingsInsertionAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) stores an id of 0 as NULL, so SQLite assigns a new row id when id is an integer
    // primary key. An id of 7 is kept as 7. OR IGNORE skips, without error, any row that breaks a
    // uniqueness constraint such as an existing id.
    return "INSERT OR IGNORE INTO `terminal_settings` (`id`,`terminalId`,`terminalIdEmvCompatible`,`terminalMacAddress`,`terminalType`,`blocked`,`enforceUpdates`,`success`,`merchantId`,`merchantName`,`merchantCompanyNumber`,`merchantTaxVatNumber`,`merchantAddressLine1`,`merchantAddressLine2`,`merchantCity`,`merchantRegion`,`merchantCountry`,`merchantPhone`,`merchantLatitude`,`merchantLongitude`,`dcc`,`defaultTip`,`offlinePin`,`offlineFloorLimit`,`maxTipMultiplier`,`defaultTipFlow`,`defaultCurrency`,`allowOffline`,`allowCashback`,`parameterUpdateAt`,`timeNow`,`locale`,`isUpdatesAvailable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, TerminalSettingsLocal value) {
    // Placeholder numbers must stay aligned with the column list in createQuery. Index 1 is the id
    // that nullif tests against 0.
    stmt.bindLong(1, value.getId());
    if (value.getTerminalId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTerminalId());
    }
    if (value.getTerminalIdEmvCompatible() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getTerminalIdEmvCompatible());
    }
    if (value.getTerminalMacAddress() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getTerminalMacAddress());
    }
    if (value.getTerminalType() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getTerminalType());
    }
    // Booleans that can be null take three states: true is stored as 1, false as 0 and null as
    // NULL. The DAO reads them back as the same three states.
    final Integer _tmp;
    if (value.getBlocked() == null) {
      _tmp = null;
    } else {
      _tmp = value.getBlocked() ? 1 : 0;
    }
    if (_tmp == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, _tmp);
    }
    final Integer _tmp_1;
    if (value.getEnforceUpdates() == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = value.getEnforceUpdates() ? 1 : 0;
    }
    if (_tmp_1 == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, _tmp_1);
    }
    final Integer _tmp_2;
    if (value.getSuccess() == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = value.getSuccess() ? 1 : 0;
    }
    if (_tmp_2 == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, _tmp_2);
    }
    if (value.getMerchantId() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getMerchantId());
    }
    if (value.getMerchantName() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getMerchantName());
    }
    if (value.getMerchantCompanyNumber() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getMerchantCompanyNumber());
    }
    if (value.getMerchantTaxVatNumber() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getMerchantTaxVatNumber());
    }
    if (value.getMerchantAddressLine1() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.getMerchantAddressLine1());
    }
    if (value.getMerchantAddressLine2() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.getMerchantAddressLine2());
    }
    if (value.getMerchantCity() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.getMerchantCity());
    }
    if (value.getMerchantRegion() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getMerchantRegion());
    }
    if (value.getMerchantCountry() == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, value.getMerchantCountry());
    }
    if (value.getMerchantPhone() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, value.getMerchantPhone());
    }
    // Coordinates, the multiplier and the integer settings have no null case and are always bound
    // as numbers.
    stmt.bindDouble(19, value.getMerchantLatitude());
    stmt.bindDouble(20, value.getMerchantLongitude());
    // Plain booleans are stored as 1 or 0. The DAO reads any non-zero value back as true.
    final int _tmp_3;
    _tmp_3 = value.getDcc() ? 1 : 0;
    stmt.bindLong(21, _tmp_3);
    final int _tmp_4;
    _tmp_4 = value.getDefaultTip() ? 1 : 0;
    stmt.bindLong(22, _tmp_4);
    final int _tmp_5;
    _tmp_5 = value.getOfflinePin() ? 1 : 0;
    stmt.bindLong(23, _tmp_5);
    stmt.bindLong(24, value.getOfflineFloorLimit());
    stmt.bindDouble(25, value.getMaxTipMultiplier());
    stmt.bindLong(26, value.getDefaultTipFlow());
    if (value.getDefaultCurrency() == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindString(27, value.getDefaultCurrency());
    }
    final int _tmp_6;
    _tmp_6 = value.getAllowOffline() ? 1 : 0;
    stmt.bindLong(28, _tmp_6);
    final int _tmp_7;
    _tmp_7 = value.getAllowCashback() ? 1 : 0;
    stmt.bindLong(29, _tmp_7);
    if (value.getParameterUpdateAt() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, value.getParameterUpdateAt());
    }
    if (value.getTimeNow() == null) {
      stmt.bindNull(31);
    } else {
      stmt.bindString(31, value.getTimeNow());
    }
    // The locale map is written as text by MapConverter.fromStringMap. If the converter returns
    // null, the column is stored as NULL.
    final String _tmp_8 = MapConverter.fromStringMap(value.getLocale());
    if (_tmp_8 == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindString(32, _tmp_8);
    }
    final int _tmp_9;
    _tmp_9 = value.isUpdatesAvailable() ? 1 : 0;
    stmt.bindLong(33, _tmp_9);
  }
}
