/*
 * Stores and reads chat messages in a single SQLite table, CHAT_MESSAGE, through Room. Every read
 * and both bulk deletes filter by a driver id. Writes go through three entity adapters and two
 * shared prepared deletes, all built once in the constructor, and each write runs in its own
 * transaction through Room's coroutine helper. Reads come in three shapes: paging sources that
 * fetch LIMIT/OFFSET pages, flows that re-run their query whenever CHAT_MESSAGE changes, and one
 * suspend count. Every row uses the same mapping: ids are strings via UuidConverter, dates are
 * longs via DateConverter, booleans are 0/1 and the message type is stored as its enum name.
 */
package com.telsaria.taxi.mobile.driver.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telsaria.taxi.mobile.driver.db.converter.DateConverter;
import com.telsaria.taxi.mobile.driver.db.converter.UuidConverter;
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage;
import com.telsaria.taxi.mobile.driver.db.data.LastChatMessage;
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every adapter and shared statement is bound to the database passed to the constructor, so each
 * instance serves only that database.
 */
public final class ChatMessagesDao_Impl implements ChatMessagesDao {
  /**
   * Runs every query, flow, paging source and transaction in this class, and reports the table
   * changes that make flows and paging sources reload.
   */
  private final RoomDatabase db;

  /**
   * Writes a whole ChatMessage with INSERT OR REPLACE and serves both insert overloads.
   */
  private final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

  /**
   * Finds the row by id alone; the other fields of the passed message play no part in the delete.
   */
  private final EntityDeletionOrUpdateAdapter<ChatMessage> __deletionAdapterOfChatMessage;

  /**
   * Rewrites every column of the row with a matching id; the id is bound twice, once for SET and
   * once for WHERE.
   */
  private final EntityDeletionOrUpdateAdapter<ChatMessage> __updateAdapterOfChatMessage;

  /**
   * Compiled DELETE for all of one driver's rows, acquired and released around each deleteAll call
   * so the compiled form can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled DELETE for one driver's old controller messages, used by deleteChatMessages.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatMessages;

  /**
   * Converts UUIDs to and from the strings stored in the id, ownerId and driverId columns; this
   * one instance serves every adapter and query here.
   */
  private final UuidConverter __uuidConverter = new UuidConverter();

  /**
   * Converts Date to and from the Long stored in the date column. Because the same conversion
   * feeds both ORDER BY date and the cutoff in deleteChatMessages, both compare values in the same
   * units.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Only builds the adapters and shared statements. Each one's SQL comes from its createQuery and
   * is compiled by Room when the statement is first acquired.
   */
  public ChatMessagesDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes bind positions 1 to 10 in bind below, so adding or reordering a
        // column means changing both together. OR REPLACE means that a conflict on a unique column
        // deletes the old row and inserts this one, instead of failing the insert.
        return "INSERT OR REPLACE INTO `CHAT_MESSAGE` (`id`,`date`,`sender`,`text`,`incoming`,`read`,`type`,`ownerId`,`passengerName`,`driverId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // bindString is only given non-null values; a null from the converter is written with
        // bindNull instead.
        final String _tmp = __uuidConverter.fromUuid(value.getId());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // The date is stored as the Long that DateConverter produces, or as SQL NULL when the
        // converter returns null.
        final Long _tmp_1 = __dateConverter.fromDate(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        // Booleans are stored as 1 or 0, and the readers below turn any nonzero value back into
        // true.
        final int _tmp_2 = value.getIncoming() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3 = value.getRead() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        // The type is written as the enum's name, which is what the 'PASSENGER' and 'CONTROLLER'
        // literals in the queries compare against.
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          final String _tmp_4 = __ChatMessageType_enumToString(value.getType());
          stmt.bindString(7, _tmp_4);
        }
        // ownerId and driverId follow the same null-or-string rule as the id, so the `= ?` filters
        // in the queries match these exact strings.
        final String _tmp_5 = __uuidConverter.fromUuid(value.getOwnerId());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        if (value.getPassengerName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassengerName());
        }
        final String _tmp_6 = __uuidConverter.fromUuid(value.getDriverId());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
      }
    };
    this.__deletionAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // A message whose other fields differ from the stored row still deletes that row, as long
        // as the id matches.
        return "DELETE FROM `CHAT_MESSAGE` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        final String _tmp = __uuidConverter.fromUuid(value.getId());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception, and the
        // update methods then roll back their transaction. A message whose id is not stored
        // matches no row, and nothing changes.
        return "UPDATE OR ABORT `CHAT_MESSAGE` SET `id` = ?,`date` = ?,`sender` = ?,`text` = ?,`incoming` = ?,`read` = ?,`type` = ?,`ownerId` = ?,`passengerName` = ?,`driverId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // Positions 1 to 10 use the same order as the insert adapter. The id fills both SET `id`
        // and the WHERE at position 11 from the same value, so this adapter cannot change a row's
        // id.
        final String _tmp = __uuidConverter.fromUuid(value.getId());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1 = __dateConverter.fromDate(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        final int _tmp_2 = value.getIncoming() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3 = value.getRead() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          final String _tmp_4 = __ChatMessageType_enumToString(value.getType());
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = __uuidConverter.fromUuid(value.getOwnerId());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        if (value.getPassengerName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassengerName());
        }
        final String _tmp_6 = __uuidConverter.fromUuid(value.getDriverId());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
        // Second binding of the id, used to locate the row for the WHERE clause.
        final String _tmp_7 = __uuidConverter.fromUuid(value.getId());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the driver's messages of both types. If the bound driver id is NULL, nothing is
        // removed, because driverId = NULL is never true.
        final String _query = "DELETE FROM CHAT_MESSAGE WHERE driverId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only CONTROLLER rows whose date is strictly before the bound cutoff; passenger
        // messages and rows dated exactly at the cutoff are kept.
        final String _query = "\n"
                + "           DELETE FROM CHAT_MESSAGE\n"
                + "           WHERE type = 'CONTROLLER' AND date < (?) AND driverId = ?\n"
                + "        ";
        return _query;
      }
    };
  }

  /**
   * Pages through every CONTROLLER message of one driver, with the oldest date first.
   */
  @Override
  public PagingSource<Integer, ChatMessage> getChatControllerMessages(final UUID driverId) {
    final String _sql = "\n"
            + "           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE\n"
            + "            WHERE type = 'CONTROLLER' AND driverId = ?\n"
            + "         ORDER BY CHAT_MESSAGE.date\n"
            + "        ";
    // A pooled query sized for one argument is bound here and handed to the paging source, which
    // runs it for every page it loads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = __uuidConverter.fromUuid(driverId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // LimitOffsetPagingSource wraps the query with LIMIT and OFFSET for each page. It is
    // invalidated when CHAT_MESSAGE changes, so the pager reloads after any insert, update or
    // delete made through this class.
    return new LimitOffsetPagingSource<ChatMessage>(_statement, db, "CHAT_MESSAGE") {
      @Override
      public List<ChatMessage> convertRows(Cursor cursor) {
        // Column indexes are looked up by name once per page rather than once per row;
        // getColumnIndexOrThrow throws if the result lacks a column the entity needs.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(cursor, "incoming");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
        final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(cursor, "passengerName");
        final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
        // The list is presized to the cursor's row count, which the page's LIMIT bounds.
        final List<ChatMessage> _result = new ArrayList<ChatMessage>(cursor.getCount());
        while(cursor.moveToNext()) {
          final ChatMessage _item;
          final UUID _tmpId;
          final String _tmp_1;
          // getString and getLong cannot report SQL NULL as null, so NULL is detected with isNull
          // first and passed to the converter as a null value.
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getString(_cursorIndexOfId);
          }
          _tmpId = __uuidConverter.toUuid(_tmp_1);
          final Date _tmpDate;
          final Long _tmp_2;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getLong(_cursorIndexOfDate);
          }
          _tmpDate = __dateConverter.toDate(_tmp_2);
          final String _tmpSender;
          if (cursor.isNull(_cursorIndexOfSender)) {
            _tmpSender = null;
          } else {
            _tmpSender = cursor.getString(_cursorIndexOfSender);
          }
          final String _tmpText;
          if (cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpIncoming;
          final int _tmp_3;
          // incoming and read are read with getInt without a null check, and any nonzero value
          // becomes true; for example 1 gives true and 0 gives false.
          _tmp_3 = cursor.getInt(_cursorIndexOfIncoming);
          _tmpIncoming = _tmp_3 != 0;
          final boolean _tmpRead;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfRead);
          _tmpRead = _tmp_4 != 0;
          final ChatMessageType _tmpType;
          // The stored name is mapped by the switch at the end of the class, and any value other
          // than PASSENGER or CONTROLLER throws IllegalArgumentException and fails the page load.
          _tmpType = __ChatMessageType_stringToEnum(cursor.getString(_cursorIndexOfType));
          final UUID _tmpOwnerId;
          final String _tmp_5;
          if (cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = cursor.getString(_cursorIndexOfOwnerId);
          }
          _tmpOwnerId = __uuidConverter.toUuid(_tmp_5);
          final String _tmpPassengerName;
          if (cursor.isNull(_cursorIndexOfPassengerName)) {
            _tmpPassengerName = null;
          } else {
            _tmpPassengerName = cursor.getString(_cursorIndexOfPassengerName);
          }
          final UUID _tmpDriverId;
          final String _tmp_6;
          if (cursor.isNull(_cursorIndexOfDriverId)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(_cursorIndexOfDriverId);
          }
          _tmpDriverId = __uuidConverter.toUuid(_tmp_6);
          // The argument order must match ChatMessage's constructor: id, date, sender, text,
          // incoming, read, type, ownerId, passengerName, driverId.
          _item = new ChatMessage(_tmpId,_tmpDate,_tmpSender,_tmpText,_tmpIncoming,_tmpRead,_tmpType,_tmpOwnerId,_tmpPassengerName,_tmpDriverId);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Works like getChatControllerMessages but keeps only messages whose text contains searchText.
   */
  @Override
  public PagingSource<Integer, ChatMessage> getChatControllerMessagesSearch(final String searchText,
      final UUID driverId) {
    // Concatenating '%' on both sides turns the argument into a contains-match; for example
    // searchText "ride" becomes the pattern %ride%. SQLite's LIKE ignores case for ASCII letters
    // by default, and a % or _ typed in searchText keeps its wildcard meaning. A null searchText
    // makes the whole pattern NULL, so no row matches, and neither does a row whose text is NULL.
    final String _sql = "\n"
            + "           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE\n"
            + "            WHERE type = 'CONTROLLER' AND driverId = ? AND  CHAT_MESSAGE.text LIKE '%' || ? || '%' \n"
            + "         ORDER BY CHAT_MESSAGE.date\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound in the order of the placeholders in the SQL (driverId first, then
    // searchText), not in the order of the method's parameters.
    final String _tmp = __uuidConverter.fromUuid(driverId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    // Each page is cut from the filtered list in date order, so a new search text needs a new
    // paging source, which this method creates on each call.
    return new LimitOffsetPagingSource<ChatMessage>(_statement, db, "CHAT_MESSAGE") {
      @Override
      public List<ChatMessage> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(cursor, "incoming");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
        final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(cursor, "passengerName");
        final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
        final List<ChatMessage> _result = new ArrayList<ChatMessage>(cursor.getCount());
        while(cursor.moveToNext()) {
          final ChatMessage _item;
          final UUID _tmpId;
          final String _tmp_1;
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getString(_cursorIndexOfId);
          }
          _tmpId = __uuidConverter.toUuid(_tmp_1);
          final Date _tmpDate;
          final Long _tmp_2;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getLong(_cursorIndexOfDate);
          }
          _tmpDate = __dateConverter.toDate(_tmp_2);
          final String _tmpSender;
          if (cursor.isNull(_cursorIndexOfSender)) {
            _tmpSender = null;
          } else {
            _tmpSender = cursor.getString(_cursorIndexOfSender);
          }
          final String _tmpText;
          if (cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpIncoming;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfIncoming);
          _tmpIncoming = _tmp_3 != 0;
          final boolean _tmpRead;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfRead);
          _tmpRead = _tmp_4 != 0;
          final ChatMessageType _tmpType;
          // A type value outside the two known names throws here, just as in the unfiltered query.
          _tmpType = __ChatMessageType_stringToEnum(cursor.getString(_cursorIndexOfType));
          final UUID _tmpOwnerId;
          final String _tmp_5;
          if (cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = cursor.getString(_cursorIndexOfOwnerId);
          }
          _tmpOwnerId = __uuidConverter.toUuid(_tmp_5);
          final String _tmpPassengerName;
          if (cursor.isNull(_cursorIndexOfPassengerName)) {
            _tmpPassengerName = null;
          } else {
            _tmpPassengerName = cursor.getString(_cursorIndexOfPassengerName);
          }
          final UUID _tmpDriverId;
          final String _tmp_6;
          if (cursor.isNull(_cursorIndexOfDriverId)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(_cursorIndexOfDriverId);
          }
          _tmpDriverId = __uuidConverter.toUuid(_tmp_6);
          // Each row becomes a plain ChatMessage; this query has no aggregate columns.
          _item = new ChatMessage(_tmpId,_tmpDate,_tmpSender,_tmpText,_tmpIncoming,_tmpRead,_tmpType,_tmpOwnerId,_tmpPassengerName,_tmpDriverId);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Emits the number of incoming messages not yet marked read for the driver, across both types,
   * and emits again after every change to CHAT_MESSAGE. For example, three rows with incoming=1
   * and read=0, two with incoming=1 and read=1, and one with incoming=0 and read=0 give 3.
   */
  @Override
  public Flow<Integer> getChatCountFlow(final UUID driverId) {
    final String _sql = "\n"
            + "            SELECT COUNT(*) \n"
            + "            FROM CHAT_MESSAGE \n"
            + "            WHERE read = 0 AND incoming = 1 AND driverId = ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = __uuidConverter.fromUuid(driverId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // createFlow watches CHAT_MESSAGE and re-runs call after each change to it; false means the
    // query runs outside a transaction. The bound statement is kept for the whole life of the
    // flow.
    return CoroutinesRoom.createFlow(db, false, new String[]{"CHAT_MESSAGE"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY yields exactly one row, whose first column holds the number.
          if(_cursor.moveToFirst()) {
            final Integer _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(0);
            }
            _result = _tmp_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, so repeated emissions do not leave cursors open.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query goes back only when this callable is finalized, because every re-run of
        // call reuses the same bound statement.
        _statement.release();
      }
    });
  }

  /**
   * Pages through the PASSENGER messages with one owner for one driver, ordered by date from
   * oldest to newest.
   */
  @Override
  public PagingSource<Integer, ChatMessage> getChatPassengerMessages(final UUID ownerId,
      final UUID driverId) {
    final String _sql = "\n"
            + "           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE\n"
            + "            WHERE ownerId = ? AND type = 'PASSENGER' AND driverId = ?\n"
            + "         ORDER BY CHAT_MESSAGE.date\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // ownerId fills position 1 and driverId position 2, in the same order as the WHERE clause.
    final String _tmp = __uuidConverter.fromUuid(ownerId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = __uuidConverter.fromUuid(driverId);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // Like the controller pages, this source is invalidated by any change to CHAT_MESSAGE,
    // including changes to other owners' rows.
    return new LimitOffsetPagingSource<ChatMessage>(_statement, db, "CHAT_MESSAGE") {
      @Override
      public List<ChatMessage> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(cursor, "incoming");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
        final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(cursor, "passengerName");
        final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
        final List<ChatMessage> _result = new ArrayList<ChatMessage>(cursor.getCount());
        while(cursor.moveToNext()) {
          final ChatMessage _item;
          final UUID _tmpId;
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfId);
          }
          _tmpId = __uuidConverter.toUuid(_tmp_2);
          final Date _tmpDate;
          final Long _tmp_3;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getLong(_cursorIndexOfDate);
          }
          _tmpDate = __dateConverter.toDate(_tmp_3);
          final String _tmpSender;
          if (cursor.isNull(_cursorIndexOfSender)) {
            _tmpSender = null;
          } else {
            _tmpSender = cursor.getString(_cursorIndexOfSender);
          }
          final String _tmpText;
          if (cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpIncoming;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIncoming);
          _tmpIncoming = _tmp_4 != 0;
          final boolean _tmpRead;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfRead);
          _tmpRead = _tmp_5 != 0;
          final ChatMessageType _tmpType;
          // The type here comes back as PASSENGER for every row, because the WHERE clause admits
          // nothing else.
          _tmpType = __ChatMessageType_stringToEnum(cursor.getString(_cursorIndexOfType));
          final UUID _tmpOwnerId;
          final String _tmp_6;
          if (cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(_cursorIndexOfOwnerId);
          }
          _tmpOwnerId = __uuidConverter.toUuid(_tmp_6);
          final String _tmpPassengerName;
          if (cursor.isNull(_cursorIndexOfPassengerName)) {
            _tmpPassengerName = null;
          } else {
            _tmpPassengerName = cursor.getString(_cursorIndexOfPassengerName);
          }
          final UUID _tmpDriverId;
          final String _tmp_7;
          if (cursor.isNull(_cursorIndexOfDriverId)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getString(_cursorIndexOfDriverId);
          }
          _tmpDriverId = __uuidConverter.toUuid(_tmp_7);
          _item = new ChatMessage(_tmpId,_tmpDate,_tmpSender,_tmpText,_tmpIncoming,_tmpRead,_tmpType,_tmpOwnerId,_tmpPassengerName,_tmpDriverId);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Pages through the passenger conversation with one owner, keeping only messages whose text
   * contains searchText.
   */
  @Override
  public PagingSource<Integer, ChatMessage> getChatPassengerMessagesSearch(final UUID ownerId,
      final String searchText, final UUID driverId) {
    final String _sql = "\n"
            + "           SELECT CHAT_MESSAGE.* FROM CHAT_MESSAGE\n"
            + "            WHERE ownerId = ? AND type = 'PASSENGER' AND driverId = ? AND CHAT_MESSAGE.text LIKE '%' || ? || '%' \n"
            + "         ORDER BY CHAT_MESSAGE.date\n"
            + "        ";
    // Three placeholders are bound in SQL order: ownerId, then driverId, then searchText, even
    // though searchText is the method's second parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = __uuidConverter.fromUuid(ownerId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = __uuidConverter.fromUuid(driverId);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    // A null or unmatched searchText gives a source with no rows rather than an error.
    return new LimitOffsetPagingSource<ChatMessage>(_statement, db, "CHAT_MESSAGE") {
      @Override
      public List<ChatMessage> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(cursor, "incoming");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
        final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(cursor, "passengerName");
        final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
        final List<ChatMessage> _result = new ArrayList<ChatMessage>(cursor.getCount());
        while(cursor.moveToNext()) {
          final ChatMessage _item;
          final UUID _tmpId;
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfId);
          }
          _tmpId = __uuidConverter.toUuid(_tmp_2);
          final Date _tmpDate;
          final Long _tmp_3;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getLong(_cursorIndexOfDate);
          }
          _tmpDate = __dateConverter.toDate(_tmp_3);
          final String _tmpSender;
          if (cursor.isNull(_cursorIndexOfSender)) {
            _tmpSender = null;
          } else {
            _tmpSender = cursor.getString(_cursorIndexOfSender);
          }
          final String _tmpText;
          if (cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpIncoming;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIncoming);
          _tmpIncoming = _tmp_4 != 0;
          final boolean _tmpRead;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfRead);
          _tmpRead = _tmp_5 != 0;
          final ChatMessageType _tmpType;
          _tmpType = __ChatMessageType_stringToEnum(cursor.getString(_cursorIndexOfType));
          final UUID _tmpOwnerId;
          final String _tmp_6;
          if (cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(_cursorIndexOfOwnerId);
          }
          _tmpOwnerId = __uuidConverter.toUuid(_tmp_6);
          final String _tmpPassengerName;
          if (cursor.isNull(_cursorIndexOfPassengerName)) {
            _tmpPassengerName = null;
          } else {
            _tmpPassengerName = cursor.getString(_cursorIndexOfPassengerName);
          }
          final UUID _tmpDriverId;
          final String _tmp_7;
          if (cursor.isNull(_cursorIndexOfDriverId)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getString(_cursorIndexOfDriverId);
          }
          _tmpDriverId = __uuidConverter.toUuid(_tmp_7);
          _item = new ChatMessage(_tmpId,_tmpDate,_tmpSender,_tmpText,_tmpIncoming,_tmpRead,_tmpType,_tmpOwnerId,_tmpPassengerName,_tmpDriverId);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Emits the newest message of one owner's conversation together with its count of unread
   * incoming messages, or null when this owner and driver have no messages. It re-emits after any
   * change to CHAT_MESSAGE. The WHERE does not filter by type, so both types take part.
   */
  @Override
  public Flow<LastChatMessage> getLastChatMessageFlow(final UUID ownerId, final UUID driverId) {
    // With a single MAX aggregate, SQLite fills the bare CHAT_MESSAGE.* columns from the row that
    // holds the greatest date, so the entity columns describe the newest message. SUM of the
    // boolean expression counts the rows where it is 1; for example, three unread incoming rows
    // plus one read one give 3. Because ownerId is fixed by the WHERE, grouping by it yields at
    // most one row, and with no matching rows GROUP BY yields none.
    final String _sql = "\n"
            + "           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount \n"
            + "           FROM CHAT_MESSAGE\n"
            + "           WHERE ownerId = ? AND driverId = ?\n"
            + "           GROUP BY CHAT_MESSAGE.ownerId\n"
            + "           ORDER BY notReadCount DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = __uuidConverter.fromUuid(ownerId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = __uuidConverter.fromUuid(driverId);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    return CoroutinesRoom.createFlow(db, false, new String[]{"CHAT_MESSAGE"}, new Callable<LastChatMessage>() {
      @Override
      public LastChatMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // The result also has a column named after the MAX expression, which is not read; the
          // bare date column already holds that same greatest date.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(_cursor, "incoming");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerName");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
          final int _cursorIndexOfNotReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notReadCount");
          final LastChatMessage _result;
          // If there is no row, this owner and driver have no stored messages, and the flow emits
          // null.
          if(_cursor.moveToFirst()) {
            final int _tmpNotReadCount;
            // The count is read first, then the message is rebuilt from the same row.
            _tmpNotReadCount = _cursor.getInt(_cursorIndexOfNotReadCount);
            final ChatMessage _tmpLastChatMessage;
            final UUID _tmpId;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfId);
            }
            _tmpId = __uuidConverter.toUuid(_tmp_1);
            final Date _tmpDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = __dateConverter.toDate(_tmp_2);
            final String _tmpSender;
            if (_cursor.isNull(_cursorIndexOfSender)) {
              _tmpSender = null;
            } else {
              _tmpSender = _cursor.getString(_cursorIndexOfSender);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            // The flags describe the newest message itself, while notReadCount covers the whole
            // conversation.
            final boolean _tmpIncoming;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIncoming);
            _tmpIncoming = _tmp_3 != 0;
            final boolean _tmpRead;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp_4 != 0;
            final ChatMessageType _tmpType;
            _tmpType = __ChatMessageType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final UUID _tmpOwnerId;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfOwnerId)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfOwnerId);
            }
            _tmpOwnerId = __uuidConverter.toUuid(_tmp_5);
            final String _tmpPassengerName;
            if (_cursor.isNull(_cursorIndexOfPassengerName)) {
              _tmpPassengerName = null;
            } else {
              _tmpPassengerName = _cursor.getString(_cursorIndexOfPassengerName);
            }
            final UUID _tmpDriverId;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDriverId)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfDriverId);
            }
            _tmpDriverId = __uuidConverter.toUuid(_tmp_6);
            _tmpLastChatMessage = new ChatMessage(_tmpId,_tmpDate,_tmpSender,_tmpText,_tmpIncoming,_tmpRead,_tmpType,_tmpOwnerId,_tmpPassengerName,_tmpDriverId);
            // The newest message is paired with the conversation's unread count.
            _result = new LastChatMessage(_tmpLastChatMessage,_tmpNotReadCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the count flow, the bound statement lives as long as the flow and is returned to
      // the pool only on finalization.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Pages through one driver's chat list. Each passenger owner gets one row and all controller
   * messages share one summary row, and every row carries its newest message and unread incoming
   * count.
   */
  @Override
  public PagingSource<Integer, LastChatMessage> getLastChatMessages(final UUID driverId) {
    // The first SELECT groups PASSENGER rows by owner. The second groups CONTROLLER rows by type,
    // and since the WHERE fixes type to one value, they all collapse into one row. In each group
    // the bare columns come from the row with the greatest date. UNION never merges rows from the
    // two arms, because their type values differ. ORDER BY type DESC compares the stored names as
    // text, and 'PASSENGER' sorts after 'CONTROLLER', so passenger rows come first, then sort by
    // unread count. Example: owner A with 2 unread, owner B with 5 and controllers with 7 list as
    // B, A, controller.
    final String _sql = "\n"
            + "           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount \n"
            + "           FROM CHAT_MESSAGE\n"
            + "           WHERE type = 'PASSENGER' AND driverId = ?\n"
            + "           GROUP BY CHAT_MESSAGE.ownerId\n"
            + "           \n"
            + "           UNION\n"
            + "           \n"
            + "           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount \n"
            + "           FROM CHAT_MESSAGE\n"
            + "           WHERE type = 'CONTROLLER' AND driverId = ?\n"
            + "           GROUP BY CHAT_MESSAGE.type\n"
            + "            \n"
            + "           ORDER BY type DESC, notReadCount DESC\n"
            + "        ";
    // Two placeholders, one per SELECT arm, both bound to the same driver id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = __uuidConverter.fromUuid(driverId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = __uuidConverter.fromUuid(driverId);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // Pages are cut with LIMIT/OFFSET from the sorted union, and any change to CHAT_MESSAGE, such
    // as marking messages read, reloads the counts.
    return new LimitOffsetPagingSource<LastChatMessage>(_statement, db, "CHAT_MESSAGE") {
      @Override
      public List<LastChatMessage> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(cursor, "incoming");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
        final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(cursor, "passengerName");
        final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
        // Besides the entity columns, each row carries the aggregate alias notReadCount, which is
        // read into the LastChatMessage.
        final int _cursorIndexOfNotReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "notReadCount");
        final List<LastChatMessage> _result = new ArrayList<LastChatMessage>(cursor.getCount());
        while(cursor.moveToNext()) {
          final LastChatMessage _item;
          final int _tmpNotReadCount;
          _tmpNotReadCount = cursor.getInt(_cursorIndexOfNotReadCount);
          final ChatMessage _tmpLastChatMessage;
          final UUID _tmpId;
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfId);
          }
          _tmpId = __uuidConverter.toUuid(_tmp_2);
          final Date _tmpDate;
          final Long _tmp_3;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getLong(_cursorIndexOfDate);
          }
          _tmpDate = __dateConverter.toDate(_tmp_3);
          final String _tmpSender;
          if (cursor.isNull(_cursorIndexOfSender)) {
            _tmpSender = null;
          } else {
            _tmpSender = cursor.getString(_cursorIndexOfSender);
          }
          final String _tmpText;
          if (cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpIncoming;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIncoming);
          _tmpIncoming = _tmp_4 != 0;
          final boolean _tmpRead;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfRead);
          _tmpRead = _tmp_5 != 0;
          final ChatMessageType _tmpType;
          _tmpType = __ChatMessageType_stringToEnum(cursor.getString(_cursorIndexOfType));
          final UUID _tmpOwnerId;
          final String _tmp_6;
          if (cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(_cursorIndexOfOwnerId);
          }
          _tmpOwnerId = __uuidConverter.toUuid(_tmp_6);
          final String _tmpPassengerName;
          if (cursor.isNull(_cursorIndexOfPassengerName)) {
            _tmpPassengerName = null;
          } else {
            _tmpPassengerName = cursor.getString(_cursorIndexOfPassengerName);
          }
          final UUID _tmpDriverId;
          final String _tmp_7;
          if (cursor.isNull(_cursorIndexOfDriverId)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getString(_cursorIndexOfDriverId);
          }
          _tmpDriverId = __uuidConverter.toUuid(_tmp_7);
          _tmpLastChatMessage = new ChatMessage(_tmpId,_tmpDate,_tmpSender,_tmpText,_tmpIncoming,_tmpRead,_tmpType,_tmpOwnerId,_tmpPassengerName,_tmpDriverId);
          // Each page item pairs one conversation's newest message with its unread count, in the
          // union's sort order.
          _item = new LastChatMessage(_tmpLastChatMessage,_tmpNotReadCount);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Builds the same chat list as getLastChatMessages, but only from messages whose text contains
   * searchText.
   */
  @Override
  public PagingSource<Integer, LastChatMessage> getLastChatMessagesWithSearch(final String searchText,
      final UUID driverId) {
    // The text filter sits in WHERE, before grouping, so each group's newest row and notReadCount
    // are taken over matching messages only. For example, an owner with 4 unread messages, of
    // which 1 contains the text, shows a count of 1 and that message as its latest. An owner with
    // no matching message drops out of the list entirely.
    final String _sql = "\n"
            + "            SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount \n"
            + "           FROM CHAT_MESSAGE\n"
            + "           WHERE type = 'PASSENGER' AND driverId = ? AND CHAT_MESSAGE.text LIKE '%' || ? || '%' \n"
            + "           GROUP BY CHAT_MESSAGE.ownerId\n"
            + "           \n"
            + "           UNION\n"
            + "           \n"
            + "           SELECT CHAT_MESSAGE.*, MAX(CHAT_MESSAGE.date), SUM(CHAT_MESSAGE.read = 0 AND CHAT_MESSAGE.incoming = 1) as notReadCount \n"
            + "           FROM CHAT_MESSAGE\n"
            + "           WHERE type = 'CONTROLLER' AND driverId = ? AND CHAT_MESSAGE.text LIKE '%' || ? || '%' \n"
            + "           GROUP BY CHAT_MESSAGE.type\n"
            + "\n"
            + "           ORDER BY type DESC, notReadCount DESC\n"
            + "        ";
    // Four placeholders are bound in SQL order: driverId and searchText for the passenger arm,
    // then the same pair again for the controller arm.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp = __uuidConverter.fromUuid(driverId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    _argIndex = 3;
    final String _tmp_1 = __uuidConverter.fromUuid(driverId);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    return new LimitOffsetPagingSource<LastChatMessage>(_statement, db, "CHAT_MESSAGE") {
      @Override
      public List<LastChatMessage> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(cursor, "incoming");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
        final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(cursor, "passengerName");
        final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
        final int _cursorIndexOfNotReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "notReadCount");
        // The row count here is bounded by the page size, not by the number of messages, because
        // each row already stands for a whole group.
        final List<LastChatMessage> _result = new ArrayList<LastChatMessage>(cursor.getCount());
        while(cursor.moveToNext()) {
          final LastChatMessage _item;
          final int _tmpNotReadCount;
          _tmpNotReadCount = cursor.getInt(_cursorIndexOfNotReadCount);
          final ChatMessage _tmpLastChatMessage;
          final UUID _tmpId;
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfId);
          }
          _tmpId = __uuidConverter.toUuid(_tmp_2);
          final Date _tmpDate;
          final Long _tmp_3;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getLong(_cursorIndexOfDate);
          }
          _tmpDate = __dateConverter.toDate(_tmp_3);
          final String _tmpSender;
          if (cursor.isNull(_cursorIndexOfSender)) {
            _tmpSender = null;
          } else {
            _tmpSender = cursor.getString(_cursorIndexOfSender);
          }
          final String _tmpText;
          if (cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpIncoming;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIncoming);
          _tmpIncoming = _tmp_4 != 0;
          final boolean _tmpRead;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfRead);
          _tmpRead = _tmp_5 != 0;
          final ChatMessageType _tmpType;
          _tmpType = __ChatMessageType_stringToEnum(cursor.getString(_cursorIndexOfType));
          final UUID _tmpOwnerId;
          final String _tmp_6;
          if (cursor.isNull(_cursorIndexOfOwnerId)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(_cursorIndexOfOwnerId);
          }
          _tmpOwnerId = __uuidConverter.toUuid(_tmp_6);
          final String _tmpPassengerName;
          if (cursor.isNull(_cursorIndexOfPassengerName)) {
            _tmpPassengerName = null;
          } else {
            _tmpPassengerName = cursor.getString(_cursorIndexOfPassengerName);
          }
          final UUID _tmpDriverId;
          final String _tmp_7;
          if (cursor.isNull(_cursorIndexOfDriverId)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getString(_cursorIndexOfDriverId);
          }
          _tmpDriverId = __uuidConverter.toUuid(_tmp_7);
          // The rebuilt message is the newest matching one in its group, not necessarily the
          // newest in the conversation.
          _tmpLastChatMessage = new ChatMessage(_tmpId,_tmpDate,_tmpSender,_tmpText,_tmpIncoming,_tmpRead,_tmpType,_tmpOwnerId,_tmpPassengerName,_tmpDriverId);
          _item = new LastChatMessage(_tmpLastChatMessage,_tmpNotReadCount);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Suspends until it knows how many messages are stored for one owner and driver, counting both
   * types and both directions. The Continuation parameter and Object return type are how a Kotlin
   * suspend function looks from Java.
   */
  @Override
  public Object getPassengerMessagesCount(final UUID ownerId, final UUID driverId,
      final Continuation<? super Integer> continuation) {
    final String _sql = "\n"
            + "            SELECT COUNT(*) FROM CHAT_MESSAGE WHERE ownerId = ? AND driverId = ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = __uuidConverter.fromUuid(ownerId);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = __uuidConverter.fromUuid(driverId);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // execute runs call outside a transaction (the false argument) and resumes the continuation
    // with its result or its exception.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so for an owner with no messages the result is 0
          // rather than null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp_2;
            if (_cursor.isNull(0)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(0);
            }
            _result = _tmp_2;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released right after its one run, unlike the flows, because this
          // query never runs again.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Deletes the row whose id matches the message; if no such row is stored, nothing changes.
   */
  @Override
  public Object delete(final ChatMessage message, final Continuation<? super Unit> continuation) {
    // true asks execute for a transaction, and the explicit begin and end below also wrap the
    // write. setTransactionSuccessful is reached only if handle returns normally, so an exception
    // makes endTransaction roll the change back.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __deletionAdapterOfChatMessage.handle(message);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes every stored message of the driver, whether passenger or controller.
   */
  @Override
  public Object deleteAll(final UUID driverId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired, bound, run and released within this one call. The
        // release sits in finally, so an exception still returns the statement for the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        final String _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        // Binding happens before the transaction opens; only the execution runs inside it.
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes the driver's controller messages dated before chatMessagesLifeDate and keeps all
   * passenger messages. For example, a cutoff at the start of today keeps today's controller
   * messages and deletes every earlier one.
   */
  @Override
  public Object deleteChatMessages(final Date chatMessagesLifeDate, final UUID driverId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatMessages.acquire();
        int _argIndex = 1;
        // The cutoff goes through the same DateConverter as the stored dates, so the < comparison
        // compares like with like. If the converter returns null, the comparison is never true and
        // nothing is deleted.
        final Long _tmp = __dateConverter.fromDate(chatMessagesLifeDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = __uuidConverter.fromUuid(driverId);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_1);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // The release comes after endTransaction in the same finally, so the statement goes back
          // whether the delete committed or rolled back.
          __preparedStmtOfDeleteChatMessages.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes a list of messages by id in one transaction, so an exception partway leaves all of
   * them in place; an empty list commits with no change.
   */
  @Override
  public Object delete(final List<? extends ChatMessage> messages,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __deletionAdapterOfChatMessage.handleMultiple(messages);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts one message; because of OR REPLACE, a conflicting stored row is replaced rather than
   * failing the call.
   */
  @Override
  public Object insert(final ChatMessage message, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfChatMessage.insert(message);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts a list in one transaction: either every message is written, or after an exception none
   * is.
   */
  @Override
  public Object insert(final List<? extends ChatMessage> messages,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfChatMessage.insert(messages);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Overwrites the stored row with the same id. Unlike insert, it adds no row when that id is not
   * yet stored.
   */
  @Override
  public Object update(final ChatMessage message, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __updateAdapterOfChatMessage.handle(message);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Updates each message by its id inside one transaction. An OR ABORT failure on any message
   * throws and rolls back the updates already made.
   */
  @Override
  public Object update(final List<? extends ChatMessage> messages,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __updateAdapterOfChatMessage.handleMultiple(messages);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Maps the enum to the text stored in the type column, and these strings must stay identical to
   * the 'PASSENGER' and 'CONTROLLER' literals in the queries above. Null maps to null, so the
   * binders write SQL NULL; any other enum constant throws IllegalArgumentException when written.
   */
  private String __ChatMessageType_enumToString(final ChatMessageType value) {
    if (value == null) {
      return null;
    } else {
      switch(value) {
        case PASSENGER: return "PASSENGER";
        case CONTROLLER: return "CONTROLLER";
        default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }

  /**
   * Reverses the mapping above. Matching is exact and case-sensitive, so a stored 'passenger'
   * throws instead of mapping, and a null column value becomes a null type.
   */
  private ChatMessageType __ChatMessageType_stringToEnum(final String value) {
    if (value == null) {
      return null;
    } else {
      switch(value) {
        case "PASSENGER": return ChatMessageType.PASSENGER;
        case "CONTROLLER": return ChatMessageType.CONTROLLER;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  /**
   * Reports that this DAO needs no converter instances from the database builder; UuidConverter
   * and DateConverter are created directly in the fields above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
