/*
 * Maps rows of the terminal_settings table to and from TerminalSettingsLocal objects for Room.
 * Reads select one row by terminal MAC address, either once on the calling thread or as an RxJava
 * Observable that re-runs the query whenever the table changes. Writes go through three adapters
 * that the constructor builds on the same RoomDatabase, and each write runs in its own
 * transaction. When a row is mapped, text columns may come back as null, three flag columns are
 * read as Boolean values that can also be null, every other column is read as a primitive, and the
 * locale text goes through MapConverter. Both upsert methods run the inherited upsert inside a
 * transaction.
 */
package com.obdatra.sdk.core.internal.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obdatra.sdk.core.internal.database.MapConverter;
import com.obdatra.sdk.core.internal.model.TerminalSettingsLocal;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TerminalSettingsDao_Impl extends TerminalSettingsDao {
  // The database behind every query, transaction and adapter in this class. The adapters are built
  // from this same instance, so their statements run inside the transactions opened here.
  public final RoomDatabase __db;

  // Writes rows with INSERT OR IGNORE, so a row whose id already exists is skipped rather than
  // replaced.
  public final EntityInsertionAdapter<TerminalSettingsLocal> __insertionAdapterOfTerminalSettingsLocal;

  // Deletes rows matched on id alone.
  public final EntityDeletionOrUpdateAdapter<TerminalSettingsLocal> __deletionAdapterOfTerminalSettingsLocal;

  // Overwrites every column of the row matched by id.
  public final EntityDeletionOrUpdateAdapter<TerminalSettingsLocal> __updateAdapterOfTerminalSettingsLocal;

  // Only builds the three statement adapters over the given database; nothing is queried or
  // written here.
  public TerminalSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTerminalSettingsLocal = new TerminalSettingsInsertionAdapter(__db);
    this.__deletionAdapterOfTerminalSettingsLocal = new TerminalSettingsDeletionAdapter(__db);
    this.__updateAdapterOfTerminalSettingsLocal = new TerminalSettingsUpdateAdapter(__db);
  }

  @Override
  public TerminalSettingsLocal getSettings(String macAddress) {
    // There is no ORDER BY or LIMIT, so when several rows share an address, the order of the rows
    // is left to SQLite and the mapping below takes whichever comes first.
    final String _sql = "SELECT * FROM terminal_settings WHERE terminalMacAddress=? ";
    // Takes a pooled query with one argument slot. It must be released after use, which the inner
    // finally does on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address is bound as SQL NULL. Because terminalMacAddress = NULL is never true in SQL,
    // getSettings(null) matches no row and returns null, even when rows with a NULL address exist.
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    // Room's guard against running this blocking read while a suspending Room transaction is
    // active.
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction, so every column comes from one consistent view of the
    // row. endTransaction in the outer finally runs whether the read succeeds or throws.
    __db.beginTransaction();
    try {
      // The cursor is used as returned, not copied into memory, and no cancellation signal is
      // passed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each lookup throws if its column is missing. A table that lacks or renames any of these
        // columns therefore fails here, before any value is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalId");
        final int _cursorIndexOfTerminalIdEmvCompatible = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalIdEmvCompatible");
        final int _cursorIndexOfTerminalMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalMacAddress");
        final int _cursorIndexOfTerminalType = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalType");
        final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
        final int _cursorIndexOfEnforceUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "enforceUpdates");
        final int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "success");
        final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
        final int _cursorIndexOfMerchantName = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantName");
        final int _cursorIndexOfMerchantCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCompanyNumber");
        final int _cursorIndexOfMerchantTaxVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantTaxVatNumber");
        final int _cursorIndexOfMerchantAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantAddressLine1");
        final int _cursorIndexOfMerchantAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantAddressLine2");
        final int _cursorIndexOfMerchantCity = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCity");
        final int _cursorIndexOfMerchantRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantRegion");
        final int _cursorIndexOfMerchantCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCountry");
        final int _cursorIndexOfMerchantPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantPhone");
        final int _cursorIndexOfMerchantLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantLatitude");
        final int _cursorIndexOfMerchantLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantLongitude");
        final int _cursorIndexOfDcc = CursorUtil.getColumnIndexOrThrow(_cursor, "dcc");
        final int _cursorIndexOfDefaultTip = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTip");
        final int _cursorIndexOfOfflinePin = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePin");
        final int _cursorIndexOfOfflineFloorLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineFloorLimit");
        final int _cursorIndexOfMaxTipMultiplier = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTipMultiplier");
        final int _cursorIndexOfDefaultTipFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTipFlow");
        final int _cursorIndexOfDefaultCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCurrency");
        final int _cursorIndexOfAllowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "allowOffline");
        final int _cursorIndexOfAllowCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "allowCashback");
        final int _cursorIndexOfParameterUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "parameterUpdateAt");
        final int _cursorIndexOfTimeNow = CursorUtil.getColumnIndexOrThrow(_cursor, "timeNow");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfIsUpdatesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpdatesAvailable");
        final TerminalSettingsLocal _result;
        // Only the first matching row is mapped. An empty result leaves _result null, and that
        // null is what the caller receives.
        if (_cursor.moveToFirst()) {
          final long _tmpId;
          // The id is read as a primitive long with no isNull check.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpTerminalId;
          // All text columns follow this pattern: a NULL column becomes a Java null, and anything
          // else is read with getString.
          if (_cursor.isNull(_cursorIndexOfTerminalId)) {
            _tmpTerminalId = null;
          } else {
            _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
          }
          final String _tmpTerminalIdEmvCompatible;
          if (_cursor.isNull(_cursorIndexOfTerminalIdEmvCompatible)) {
            _tmpTerminalIdEmvCompatible = null;
          } else {
            _tmpTerminalIdEmvCompatible = _cursor.getString(_cursorIndexOfTerminalIdEmvCompatible);
          }
          final String _tmpTerminalMacAddress;
          if (_cursor.isNull(_cursorIndexOfTerminalMacAddress)) {
            _tmpTerminalMacAddress = null;
          } else {
            _tmpTerminalMacAddress = _cursor.getString(_cursorIndexOfTerminalMacAddress);
          }
          final String _tmpTerminalType;
          if (_cursor.isNull(_cursorIndexOfTerminalType)) {
            _tmpTerminalType = null;
          } else {
            _tmpTerminalType = _cursor.getString(_cursorIndexOfTerminalType);
          }
          // blocked, enforceUpdates and success can hold three states. NULL maps to null, 0 to
          // false and any other integer to true, so a stored 2 reads back as true.
          final Boolean _tmpBlocked;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfBlocked)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfBlocked);
          }
          // Example: a NULL column leaves _tmp null, so _tmpBlocked is null. A column holding 0
          // gives _tmp 0, so _tmpBlocked is false.
          _tmpBlocked = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpEnforceUpdates;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEnforceUpdates)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnforceUpdates);
          }
          _tmpEnforceUpdates = _tmp_1 == null ? null : _tmp_1 != 0;
          final Boolean _tmpSuccess;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSuccess)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfSuccess);
          }
          _tmpSuccess = _tmp_2 == null ? null : _tmp_2 != 0;
          final String _tmpMerchantId;
          if (_cursor.isNull(_cursorIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
          }
          final String _tmpMerchantName;
          if (_cursor.isNull(_cursorIndexOfMerchantName)) {
            _tmpMerchantName = null;
          } else {
            _tmpMerchantName = _cursor.getString(_cursorIndexOfMerchantName);
          }
          final String _tmpMerchantCompanyNumber;
          if (_cursor.isNull(_cursorIndexOfMerchantCompanyNumber)) {
            _tmpMerchantCompanyNumber = null;
          } else {
            _tmpMerchantCompanyNumber = _cursor.getString(_cursorIndexOfMerchantCompanyNumber);
          }
          final String _tmpMerchantTaxVatNumber;
          if (_cursor.isNull(_cursorIndexOfMerchantTaxVatNumber)) {
            _tmpMerchantTaxVatNumber = null;
          } else {
            _tmpMerchantTaxVatNumber = _cursor.getString(_cursorIndexOfMerchantTaxVatNumber);
          }
          final String _tmpMerchantAddressLine1;
          if (_cursor.isNull(_cursorIndexOfMerchantAddressLine1)) {
            _tmpMerchantAddressLine1 = null;
          } else {
            _tmpMerchantAddressLine1 = _cursor.getString(_cursorIndexOfMerchantAddressLine1);
          }
          final String _tmpMerchantAddressLine2;
          if (_cursor.isNull(_cursorIndexOfMerchantAddressLine2)) {
            _tmpMerchantAddressLine2 = null;
          } else {
            _tmpMerchantAddressLine2 = _cursor.getString(_cursorIndexOfMerchantAddressLine2);
          }
          final String _tmpMerchantCity;
          if (_cursor.isNull(_cursorIndexOfMerchantCity)) {
            _tmpMerchantCity = null;
          } else {
            _tmpMerchantCity = _cursor.getString(_cursorIndexOfMerchantCity);
          }
          final String _tmpMerchantRegion;
          if (_cursor.isNull(_cursorIndexOfMerchantRegion)) {
            _tmpMerchantRegion = null;
          } else {
            _tmpMerchantRegion = _cursor.getString(_cursorIndexOfMerchantRegion);
          }
          final String _tmpMerchantCountry;
          if (_cursor.isNull(_cursorIndexOfMerchantCountry)) {
            _tmpMerchantCountry = null;
          } else {
            _tmpMerchantCountry = _cursor.getString(_cursorIndexOfMerchantCountry);
          }
          final String _tmpMerchantPhone;
          if (_cursor.isNull(_cursorIndexOfMerchantPhone)) {
            _tmpMerchantPhone = null;
          } else {
            _tmpMerchantPhone = _cursor.getString(_cursorIndexOfMerchantPhone);
          }
          // The two coordinates are read as primitive doubles without an isNull check, so the
          // entity always gets a number here.
          final double _tmpMerchantLatitude;
          _tmpMerchantLatitude = _cursor.getDouble(_cursorIndexOfMerchantLatitude);
          final double _tmpMerchantLongitude;
          _tmpMerchantLongitude = _cursor.getDouble(_cursorIndexOfMerchantLongitude);
          // dcc, defaultTip, offlinePin, allowOffline, allowCashback and isUpdatesAvailable are
          // plain booleans. Any non-zero integer means true, and these columns are read without an
          // isNull check.
          final boolean _tmpDcc;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfDcc);
          _tmpDcc = _tmp_3 != 0;
          final boolean _tmpDefaultTip;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDefaultTip);
          _tmpDefaultTip = _tmp_4 != 0;
          final boolean _tmpOfflinePin;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfOfflinePin);
          _tmpOfflinePin = _tmp_5 != 0;
          // offlineFloorLimit and defaultTipFlow are read as primitive ints, and maxTipMultiplier
          // as a double, all without isNull checks.
          final int _tmpOfflineFloorLimit;
          _tmpOfflineFloorLimit = _cursor.getInt(_cursorIndexOfOfflineFloorLimit);
          final double _tmpMaxTipMultiplier;
          _tmpMaxTipMultiplier = _cursor.getDouble(_cursorIndexOfMaxTipMultiplier);
          final int _tmpDefaultTipFlow;
          _tmpDefaultTipFlow = _cursor.getInt(_cursorIndexOfDefaultTipFlow);
          final String _tmpDefaultCurrency;
          if (_cursor.isNull(_cursorIndexOfDefaultCurrency)) {
            _tmpDefaultCurrency = null;
          } else {
            _tmpDefaultCurrency = _cursor.getString(_cursorIndexOfDefaultCurrency);
          }
          final boolean _tmpAllowOffline;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAllowOffline);
          _tmpAllowOffline = _tmp_6 != 0;
          final boolean _tmpAllowCashback;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowCashback);
          _tmpAllowCashback = _tmp_7 != 0;
          final String _tmpParameterUpdateAt;
          if (_cursor.isNull(_cursorIndexOfParameterUpdateAt)) {
            _tmpParameterUpdateAt = null;
          } else {
            _tmpParameterUpdateAt = _cursor.getString(_cursorIndexOfParameterUpdateAt);
          }
          final String _tmpTimeNow;
          if (_cursor.isNull(_cursorIndexOfTimeNow)) {
            _tmpTimeNow = null;
          } else {
            _tmpTimeNow = _cursor.getString(_cursorIndexOfTimeNow);
          }
          // The locale column holds text, possibly NULL, that MapConverter.fromString turns into
          // the map field. The insert and update adapters write this column with
          // MapConverter.fromStringMap, so the two converters must agree on the format.
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfLocale)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfLocale);
          }
          final Map<String, String> _tmpLocale = MapConverter.fromString(_tmp_8);
          final boolean _tmpIsUpdatesAvailable;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsUpdatesAvailable);
          _tmpIsUpdatesAvailable = _tmp_9 != 0;
          // The arguments follow the entity constructor's parameter order, which matches the order
          // of the index lookups above. Many neighbouring parameters are Strings, so swapping two
          // of them still compiles but silently exchanges fields.
          _result = new TerminalSettingsLocal(_tmpId,_tmpTerminalId,_tmpTerminalIdEmvCompatible,_tmpTerminalMacAddress,_tmpTerminalType,_tmpBlocked,_tmpEnforceUpdates,_tmpSuccess,_tmpMerchantId,_tmpMerchantName,_tmpMerchantCompanyNumber,_tmpMerchantTaxVatNumber,_tmpMerchantAddressLine1,_tmpMerchantAddressLine2,_tmpMerchantCity,_tmpMerchantRegion,_tmpMerchantCountry,_tmpMerchantPhone,_tmpMerchantLatitude,_tmpMerchantLongitude,_tmpDcc,_tmpDefaultTip,_tmpOfflinePin,_tmpOfflineFloorLimit,_tmpMaxTipMultiplier,_tmpDefaultTipFlow,_tmpDefaultCurrency,_tmpAllowOffline,_tmpAllowCashback,_tmpParameterUpdateAt,_tmpTimeNow,_tmpLocale,_tmpIsUpdatesAvailable);
        } else {
          _result = null;
        }
        // Marks the read-only transaction successful, so endTransaction commits instead of rolling
        // back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled statement released before the transaction ends, both
        // on normal return and when an exception propagates.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs after the inner finally has released the cursor and statement, and closes the
      // transaction whether or not it was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public Observable<TerminalSettingsLocal> getSettingsObservable(String macAddress) {
    // Uses the same query and the same null handling as getSettings. The address is bound once
    // here and that statement is reused on every re-run, so one stream always tracks the address
    // it was created with.
    final String _sql = "SELECT * FROM terminal_settings WHERE terminalMacAddress=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    // RxRoom calls this Callable again each time a write invalidates terminal_settings. The value
    // true selects Room's transaction executor for those runs. When no row matches, call returns
    // null and RxRoom emits nothing for that run instead of a null item.
    return RxRoom.createObservable(__db, true, new String[]{"terminal_settings"}, new Callable<TerminalSettingsLocal>() {
      @Override
      public TerminalSettingsLocal call() throws Exception {
        // Each run opens its own transaction around the read. It commits at
        // setTransactionSuccessful and is ended in the outer finally.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalId");
            final int _cursorIndexOfTerminalIdEmvCompatible = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalIdEmvCompatible");
            final int _cursorIndexOfTerminalMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalMacAddress");
            final int _cursorIndexOfTerminalType = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalType");
            final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
            final int _cursorIndexOfEnforceUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "enforceUpdates");
            final int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "success");
            final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
            final int _cursorIndexOfMerchantName = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantName");
            final int _cursorIndexOfMerchantCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCompanyNumber");
            final int _cursorIndexOfMerchantTaxVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantTaxVatNumber");
            final int _cursorIndexOfMerchantAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantAddressLine1");
            final int _cursorIndexOfMerchantAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantAddressLine2");
            final int _cursorIndexOfMerchantCity = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCity");
            final int _cursorIndexOfMerchantRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantRegion");
            final int _cursorIndexOfMerchantCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCountry");
            final int _cursorIndexOfMerchantPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantPhone");
            final int _cursorIndexOfMerchantLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantLatitude");
            final int _cursorIndexOfMerchantLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantLongitude");
            final int _cursorIndexOfDcc = CursorUtil.getColumnIndexOrThrow(_cursor, "dcc");
            final int _cursorIndexOfDefaultTip = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTip");
            final int _cursorIndexOfOfflinePin = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePin");
            final int _cursorIndexOfOfflineFloorLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineFloorLimit");
            final int _cursorIndexOfMaxTipMultiplier = CursorUtil.getColumnIndexOrThrow(_cursor, "maxTipMultiplier");
            final int _cursorIndexOfDefaultTipFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTipFlow");
            final int _cursorIndexOfDefaultCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultCurrency");
            final int _cursorIndexOfAllowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "allowOffline");
            final int _cursorIndexOfAllowCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "allowCashback");
            final int _cursorIndexOfParameterUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "parameterUpdateAt");
            final int _cursorIndexOfTimeNow = CursorUtil.getColumnIndexOrThrow(_cursor, "timeNow");
            final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
            final int _cursorIndexOfIsUpdatesAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpdatesAvailable");
            final TerminalSettingsLocal _result;
            // The mapping is identical to getSettings, so any change to the entity or to the
            // table's columns must be made in both methods.
            if (_cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpTerminalId;
              if (_cursor.isNull(_cursorIndexOfTerminalId)) {
                _tmpTerminalId = null;
              } else {
                _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
              }
              final String _tmpTerminalIdEmvCompatible;
              if (_cursor.isNull(_cursorIndexOfTerminalIdEmvCompatible)) {
                _tmpTerminalIdEmvCompatible = null;
              } else {
                _tmpTerminalIdEmvCompatible = _cursor.getString(_cursorIndexOfTerminalIdEmvCompatible);
              }
              final String _tmpTerminalMacAddress;
              if (_cursor.isNull(_cursorIndexOfTerminalMacAddress)) {
                _tmpTerminalMacAddress = null;
              } else {
                _tmpTerminalMacAddress = _cursor.getString(_cursorIndexOfTerminalMacAddress);
              }
              final String _tmpTerminalType;
              if (_cursor.isNull(_cursorIndexOfTerminalType)) {
                _tmpTerminalType = null;
              } else {
                _tmpTerminalType = _cursor.getString(_cursorIndexOfTerminalType);
              }
              final Boolean _tmpBlocked;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfBlocked)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfBlocked);
              }
              _tmpBlocked = _tmp == null ? null : _tmp != 0;
              final Boolean _tmpEnforceUpdates;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfEnforceUpdates)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfEnforceUpdates);
              }
              _tmpEnforceUpdates = _tmp_1 == null ? null : _tmp_1 != 0;
              final Boolean _tmpSuccess;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfSuccess)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfSuccess);
              }
              _tmpSuccess = _tmp_2 == null ? null : _tmp_2 != 0;
              final String _tmpMerchantId;
              if (_cursor.isNull(_cursorIndexOfMerchantId)) {
                _tmpMerchantId = null;
              } else {
                _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
              }
              final String _tmpMerchantName;
              if (_cursor.isNull(_cursorIndexOfMerchantName)) {
                _tmpMerchantName = null;
              } else {
                _tmpMerchantName = _cursor.getString(_cursorIndexOfMerchantName);
              }
              final String _tmpMerchantCompanyNumber;
              if (_cursor.isNull(_cursorIndexOfMerchantCompanyNumber)) {
                _tmpMerchantCompanyNumber = null;
              } else {
                _tmpMerchantCompanyNumber = _cursor.getString(_cursorIndexOfMerchantCompanyNumber);
              }
              final String _tmpMerchantTaxVatNumber;
              if (_cursor.isNull(_cursorIndexOfMerchantTaxVatNumber)) {
                _tmpMerchantTaxVatNumber = null;
              } else {
                _tmpMerchantTaxVatNumber = _cursor.getString(_cursorIndexOfMerchantTaxVatNumber);
              }
              final String _tmpMerchantAddressLine1;
              if (_cursor.isNull(_cursorIndexOfMerchantAddressLine1)) {
                _tmpMerchantAddressLine1 = null;
              } else {
                _tmpMerchantAddressLine1 = _cursor.getString(_cursorIndexOfMerchantAddressLine1);
              }
              final String _tmpMerchantAddressLine2;
              if (_cursor.isNull(_cursorIndexOfMerchantAddressLine2)) {
                _tmpMerchantAddressLine2 = null;
              } else {
                _tmpMerchantAddressLine2 = _cursor.getString(_cursorIndexOfMerchantAddressLine2);
              }
              final String _tmpMerchantCity;
              if (_cursor.isNull(_cursorIndexOfMerchantCity)) {
                _tmpMerchantCity = null;
              } else {
                _tmpMerchantCity = _cursor.getString(_cursorIndexOfMerchantCity);
              }
              final String _tmpMerchantRegion;
              if (_cursor.isNull(_cursorIndexOfMerchantRegion)) {
                _tmpMerchantRegion = null;
              } else {
                _tmpMerchantRegion = _cursor.getString(_cursorIndexOfMerchantRegion);
              }
              final String _tmpMerchantCountry;
              if (_cursor.isNull(_cursorIndexOfMerchantCountry)) {
                _tmpMerchantCountry = null;
              } else {
                _tmpMerchantCountry = _cursor.getString(_cursorIndexOfMerchantCountry);
              }
              final String _tmpMerchantPhone;
              if (_cursor.isNull(_cursorIndexOfMerchantPhone)) {
                _tmpMerchantPhone = null;
              } else {
                _tmpMerchantPhone = _cursor.getString(_cursorIndexOfMerchantPhone);
              }
              final double _tmpMerchantLatitude;
              _tmpMerchantLatitude = _cursor.getDouble(_cursorIndexOfMerchantLatitude);
              final double _tmpMerchantLongitude;
              _tmpMerchantLongitude = _cursor.getDouble(_cursorIndexOfMerchantLongitude);
              final boolean _tmpDcc;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfDcc);
              _tmpDcc = _tmp_3 != 0;
              final boolean _tmpDefaultTip;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfDefaultTip);
              _tmpDefaultTip = _tmp_4 != 0;
              final boolean _tmpOfflinePin;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfOfflinePin);
              _tmpOfflinePin = _tmp_5 != 0;
              final int _tmpOfflineFloorLimit;
              _tmpOfflineFloorLimit = _cursor.getInt(_cursorIndexOfOfflineFloorLimit);
              final double _tmpMaxTipMultiplier;
              _tmpMaxTipMultiplier = _cursor.getDouble(_cursorIndexOfMaxTipMultiplier);
              final int _tmpDefaultTipFlow;
              _tmpDefaultTipFlow = _cursor.getInt(_cursorIndexOfDefaultTipFlow);
              final String _tmpDefaultCurrency;
              if (_cursor.isNull(_cursorIndexOfDefaultCurrency)) {
                _tmpDefaultCurrency = null;
              } else {
                _tmpDefaultCurrency = _cursor.getString(_cursorIndexOfDefaultCurrency);
              }
              final boolean _tmpAllowOffline;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfAllowOffline);
              _tmpAllowOffline = _tmp_6 != 0;
              final boolean _tmpAllowCashback;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfAllowCashback);
              _tmpAllowCashback = _tmp_7 != 0;
              final String _tmpParameterUpdateAt;
              if (_cursor.isNull(_cursorIndexOfParameterUpdateAt)) {
                _tmpParameterUpdateAt = null;
              } else {
                _tmpParameterUpdateAt = _cursor.getString(_cursorIndexOfParameterUpdateAt);
              }
              final String _tmpTimeNow;
              if (_cursor.isNull(_cursorIndexOfTimeNow)) {
                _tmpTimeNow = null;
              } else {
                _tmpTimeNow = _cursor.getString(_cursorIndexOfTimeNow);
              }
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfLocale)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfLocale);
              }
              final Map<String, String> _tmpLocale = MapConverter.fromString(_tmp_8);
              final boolean _tmpIsUpdatesAvailable;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsUpdatesAvailable);
              _tmpIsUpdatesAvailable = _tmp_9 != 0;
              // The argument order must match TerminalSettingsLocal's constructor, exactly as in
              // getSettings.
              _result = new TerminalSettingsLocal(_tmpId,_tmpTerminalId,_tmpTerminalIdEmvCompatible,_tmpTerminalMacAddress,_tmpTerminalType,_tmpBlocked,_tmpEnforceUpdates,_tmpSuccess,_tmpMerchantId,_tmpMerchantName,_tmpMerchantCompanyNumber,_tmpMerchantTaxVatNumber,_tmpMerchantAddressLine1,_tmpMerchantAddressLine2,_tmpMerchantCity,_tmpMerchantRegion,_tmpMerchantCountry,_tmpMerchantPhone,_tmpMerchantLatitude,_tmpMerchantLongitude,_tmpDcc,_tmpDefaultTip,_tmpOfflinePin,_tmpOfflineFloorLimit,_tmpMaxTipMultiplier,_tmpDefaultTipFlow,_tmpDefaultCurrency,_tmpAllowOffline,_tmpAllowCashback,_tmpParameterUpdateAt,_tmpTimeNow,_tmpLocale,_tmpIsUpdatesAvailable);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed after each run. The statement stays bound so the next
            // re-query can reuse it.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled statement is released only when this Callable is finalized by the garbage
      // collector.
      @Override
      public final void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes by id alone, inside a transaction. All other fields of settings are ignored, and an id
  // that matches no row deletes nothing and raises no error.
  @Override
  public void delete(TerminalSettingsLocal settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTerminalSettingsLocal.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the id of the new row. An id of 0 gets a fresh row id from SQLite through nullif.
  // Because the insert uses OR IGNORE, a row whose id already exists is left unchanged and -1 is
  // returned.
  @Override
  public long insert(TerminalSettingsLocal object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTerminalSettingsLocal.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the row whose id equals the object's id. The count of changed rows
  // from handle is discarded, so the method returns normally even when no row has that id.
  @Override
  public void update(TerminalSettingsLocal object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTerminalSettingsLocal.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited upsert inside one transaction, so every write it issues through this
  // database commits or rolls back together.
  @Override
  public void upsert(TerminalSettingsLocal t) {
    __db.beginTransaction();
    try {
      super.upsert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is handled in a single transaction. An exception from any element ends the
  // transaction without marking it successful, which rolls back every element's writes.
  @Override
  public void upsert(List<? extends TerminalSettingsLocal> t) {
    __db.beginTransaction();
    try {
      super.upsert(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every element in one transaction and returns one id per element in input order. Each
  // element skipped by OR IGNORE gets -1.
  @Override
  public List<Long> insert(List<? extends TerminalSettingsLocal> object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfTerminalSettingsLocal.insertAndReturnIdsList(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each element by id in one transaction. An OR ABORT constraint failure on any element
  // throws and rolls back the whole batch.
  @Override
  public void update(List<? extends TerminalSettingsLocal> object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTerminalSettingsLocal.handleMultiple(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty, immutable list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
