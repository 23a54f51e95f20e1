/*
 * Stores Booking objects as rows of the BOOKING table in an Android Room database, reads them
 * back, and carries out the counts, lookups, deletes and flag updates that BookingDao declares.
 * Writes use three entity adapters and four shared prepared statements built once in the
 * constructor. Each direct write runs as a suspend call on Room's transaction executor between
 * beginTransaction and endTransaction, so an exception rolls it back. One-shot reads take a pooled
 * RoomSQLiteQuery, run it once and release it. LiveData and Flow reads keep their query and rerun
 * it whenever the BOOKING table is invalidated. Every read rebuilds a Booking by finding columns
 * by name and passing each stored value through the same converter instances the writes used.
 */
package com.telsaria.taxi.mobile.driver.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telsaria.taxi.mobile.driver.db.converter.BookingConverter;
import com.telsaria.taxi.mobile.driver.db.converter.DateConverter;
import com.telsaria.taxi.mobile.driver.db.converter.IdEnumConverter;
import com.telsaria.taxi.mobile.driver.db.converter.UuidConverter;
import com.telsaria.taxi.mobile.driver.db.data.Account;
import com.telsaria.taxi.mobile.driver.db.data.AllocationInfo;
import com.telsaria.taxi.mobile.driver.db.data.Booking;
import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus;
import com.telsaria.taxi.mobile.driver.db.data.JourneyInfo;
import com.telsaria.taxi.mobile.driver.db.data.Passenger;
import com.telsaria.taxi.mobile.driver.db.data.Price;
import com.telsaria.taxi.mobile.driver.db.data.Service;
import com.telsaria.taxi.mobile.driver.db.data.SpecialInstruction;
import com.telsaria.taxi.mobile.driver.db.data.Stop;
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData;
import com.telsaria.taxi.mobile.driver.db.data.Vehicle;
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType;
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtBooking;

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
 * Each instance serves one RoomDatabase and keeps only final fields, so its state is fixed after
 * construction. Every method either borrows one of the prepared statements below or builds its own
 * pooled query, and gives it back in a finally block. Adding a column to BOOKING means changing
 * the insert and update SQL, both bind methods, and the column lookup and mapping in every read
 * method, because each read builds the full Booking through its 29-argument constructor.
 */
public final class BookingDao_Impl implements BookingDao {
    /**
     * Database that every adapter, statement, query and transaction below runs against.
     * CoroutinesRoom.execute sends calls flagged true to this database's transaction executor and
     * calls flagged false to its query executor.
     */
    private final RoomDatabase __db;
    /**
     * Adapter behind both insert overloads. It compiles its INSERT statement once, on first use,
     * and reuses it for later rows.
     */
    private final EntityInsertionAdapter<Booking> __insertionAdapterOfBooking;
    /**
     * One UuidConverter serves both directions: fromUuid turns ids into the text bound for id,
     * driverId and every UUID parameter, and toUuid turns stored text back into a UUID. Lookups
     * such as getById compare stored text with freshly converted text, so they match only while
     * fromUuid gives the same string for the same UUID every time.
     */
    private final UuidConverter __uuidConverter = new UuidConverter();
    /**
     * Turns a Date into the Long stored in lastUpdateTime and date, and back with toDate.
     * getEarliestBooking sorts on these stored Longs, so the order it returns follows the numbers
     * this converter produces.
     */
    private final DateConverter __dateConverter = new DateConverter();
    /**
     * Turns each nested value or list of a Booking (history, price, account, service, vehicle,
     * passengers, stops, instructions, journey, taximeter, settings, allocation, ext booking) into
     * a single text column and back. When a from-method returns null, the bind code stores SQL
     * NULL in that column.
     */
    private final BookingConverter __bookingConverter = new BookingConverter();
    /**
     * Converts the booking type for the type column. Writes use fromIdEnum_2 and reads use
     * toJobType. observeAllJobs compares type with the literal 'IN_PROGRESS', so it only finds
     * rows whose stored text is exactly that string.
     */
    private final IdEnumConverter __idEnumConverter = new IdEnumConverter();
    /**
     * Deletes by id alone: only the Booking's id is bound, so its other fields have no effect on
     * which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<Booking> __deletionAdapterOfBooking;
    /**
     * Rewrites all 29 columns of the row whose id equals the Booking's id, which lets a caller
     * change any field except the id itself.
     */
    private final EntityDeletionOrUpdateAdapter<Booking> __updateAdapterOfBooking;
    /**
     * Shared statement behind deleteAll. It removes only the rows whose driverId matches, so
     * bookings stored for other drivers stay in the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Shared statement behind deleteById. It removes at most the rows whose id text equals the
     * bound value.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Shared statement behind setCurrent. It sets the current flag on one row and touches no other
     * row.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetCurrent;
    /**
     * Shared statement behind updateStops. It replaces only the stops text of one row, without
     * reading or rewriting the rest of that Booking.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStops;
    /**
     * Builds the adapters and shared statements once for the lifetime of this DAO. No SQL is
     * compiled here: a statement's createQuery text is compiled the first time that statement is
     * acquired, so a bad query shows up on first use rather than at construction.
     */
    public BookingDao_Impl(RoomDatabase __db) {
        super();
        this.__db = __db;
        // Insert adapter. Its createQuery gives the SQL text, and its bind fills the 29
        // placeholders from one Booking before each execution.
        this.__insertionAdapterOfBooking = new EntityInsertionAdapter<Booking>(__db) {
            public String createQuery() {
                // INSERT OR REPLACE is SQLite's conflict rule: if the new row breaks a uniqueness
                // constraint held by an existing row, that row is deleted and the new one
                // inserted, so inserting a Booking again overwrites it instead of failing. The
                // placeholders are numbered 1 to 29 in the order the columns are listed here.
                return "INSERT OR REPLACE INTO `BOOKING` (`id`,`driverId`,`current`,`lastUpdateTime`,`executionHistory`,`type`,`number`,`asap`,`date`,`price`,`notes`,`account`,`service`,`vehicle`,`passengers`,`stops`,`numberOfPassengers`,`numberOfRegularBags`,`numberOfLargeBags`,`specialInstructions`,`journey`,`taximeter`,`settings`,`allocationInfo`,`lastCallPassengerVoiceRequestTime`,`voucherUploaded`,`atDropOffLatitude`,`atDropOffLongitude`,`extBooking`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholder n with the value of the n-th listed column. For example, notes is
            // the 11th column, so it is bound at index 11 and numberOfRegularBags, the 18th, at
            // index 18. Moving a column in the SQL without moving its bind call shifts every value
            // after it into the wrong column.
            public void bind(SupportSQLiteStatement stmt, Booking value) {
                final String _tmp;
                // Index 1 receives the id as text. If the converter yields null, the row gets a
                // NULL id, and every lookup by id later compares against that NULL.
                _tmp = __uuidConverter.fromUuid(value.getId());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1;
                // driverId is stored as text in the same form as id. Every per-driver query binds
                // its driver parameter through the same converter so the strings match.
                _tmp_1 = __uuidConverter.fromUuid(value.getDriverId());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                // SQLite has no boolean type, so current is stored as 1 for true and 0 for false.
                // setCurrent writes 1 directly, and observeCurrentJob and getCurrentJob filter on
                // current = 1.
                stmt.bindLong(3, value.getCurrent() ? 1L : 0L);
                final Long _tmp_2;
                // lastUpdateTime goes in as the Long from DateConverter. A null result binds NULL,
                // so a missing time survives the round trip and reads back through toDate(null).
                _tmp_2 = __dateConverter.fromDate(value.getLastUpdateTime());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_2);
                }
                final String _tmp_3;
                // The whole execution history list is stored as one text value. Changing a single
                // entry therefore means rewriting the entire list, either through update or
                // through a fresh insert.
                _tmp_3 = __bookingConverter.fromExecutionHistory(value.getExecutionHistory());
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }
                final String _tmp_4;
                // The type column holds the text produced by fromIdEnum_2. The read methods
                // convert it back with toJobType, so the two converter methods must agree for a
                // Booking to round-trip.
                _tmp_4 = __idEnumConverter.fromIdEnum_2(value.getType());
                if (_tmp_4 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_4);
                }
                // number is a plain String, so it only needs a null check: null binds NULL and any
                // other value is bound as is. getNumberById reads this column on its own.
                if (value.getNumber() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNumber());
                }
                // asap is stored as 1 or 0 in the same way as current.
                stmt.bindLong(8, value.getAsap() ? 1L : 0L);
                final Long _tmp_5;
                // The booking date is stored as a Long. getEarliestBooking sorts on this raw
                // value, so a larger stored number places the booking later.
                _tmp_5 = __dateConverter.fromDate(value.getDate());
                if (_tmp_5 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_5);
                }
                final String _tmp_6;
                // price and the other nested values from here to index 24 are each reduced to a
                // single string by BookingConverter. The SQL never looks inside these strings;
                // only the converter can read them.
                _tmp_6 = __bookingConverter.fromPrice(value.getPrice());
                if (_tmp_6 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_6);
                }
                // notes are bound as text unchanged, with null stored as NULL.
                if (value.getNotes() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNotes());
                }
                final String _tmp_7;
                _tmp_7 = __bookingConverter.fromAccount(value.getAccount());
                if (_tmp_7 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = __bookingConverter.fromService(value.getService());
                if (_tmp_8 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_8);
                }
                final String _tmp_9;
                _tmp_9 = __bookingConverter.fromVehicle(value.getVehicle());
                if (_tmp_9 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_9);
                }
                final String _tmp_10;
                _tmp_10 = __bookingConverter.fromPassengers(value.getPassengers());
                if (_tmp_10 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_10);
                }
                final String _tmp_11;
                // stops are serialized with fromStops. updateStops uses the same method, so a
                // stops value written either way reads back the same through toStops.
                _tmp_11 = __bookingConverter.fromStops(value.getStops());
                if (_tmp_11 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_11);
                }
                // The passenger and bag counts are nullable Integers. The explicit null check is
                // needed because passing a null Integer to bindLong would unbox it and throw. A
                // non-null value such as 3 is widened and stored as the integer 3.
                if (value.getNumberOfPassengers() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getNumberOfPassengers());
                }
                if (value.getNumberOfRegularBags() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getNumberOfRegularBags());
                }
                if (value.getNumberOfLargeBags() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getNumberOfLargeBags());
                }
                final String _tmp_12;
                // Special instructions are stored as one text value built from the list. A null
                // result from the converter binds NULL.
                _tmp_12 = __bookingConverter.fromSpecialInstructions(value.getSpecialInstructions());
                if (_tmp_12 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_12);
                }
                final String _tmp_13;
                // The journey info goes into the journey column. The getter is getJourney, while
                // the converter methods are named fromJourneyInfo and toJourneyInfo.
                _tmp_13 = __bookingConverter.fromJourneyInfo(value.getJourney());
                if (_tmp_13 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_13);
                }
                final String _tmp_14;
                _tmp_14 = __bookingConverter.fromTaximeter(value.getTaximeter());
                if (_tmp_14 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_14);
                }
                final String _tmp_15;
                // The settings object is written through fromSettings. Reads turn it back into a
                // Booking.Settings with toSettings.
                _tmp_15 = __bookingConverter.fromSettings(value.getSettings());
                if (_tmp_15 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_15);
                }
                final String _tmp_16;
                _tmp_16 = __bookingConverter.fromAllocationInfo(value.getAllocationInfo());
                if (_tmp_16 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_16);
                }
                // lastCallPassengerVoiceRequestTime is a nullable Long stored as is, not through
                // DateConverter, so it keeps whatever number the caller set.
                if (value.getLastCallPassengerVoiceRequestTime() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, value.getLastCallPassengerVoiceRequestTime());
                }
                // voucherUploaded is stored as 1 or 0 and read back as true for any nonzero value.
                stmt.bindLong(26, value.getVoucherUploaded() ? 1L : 0L);
                // The drop-off coordinates are nullable Doubles. A null check guards the unboxing
                // into bindDouble, so a missing coordinate stays NULL instead of becoming 0.0.
                if (value.getAtDropOffLatitude() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindDouble(27, value.getAtDropOffLatitude());
                }
                if (value.getAtDropOffLongitude() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindDouble(28, value.getAtDropOffLongitude());
                }
                final String _tmp_17;
                // The ext booking is the 29th and last value, matching the final placeholder of
                // the INSERT.
                _tmp_17 = __bookingConverter.fromExtBooking(value.getExtBooking());
                if (_tmp_17 == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmp_17);
                }
            }
        };
        // Delete adapter. Its WHERE clause needs only the entity's id, so its bind fills just
        // placeholder 1.
        this.__deletionAdapterOfBooking = new EntityDeletionOrUpdateAdapter<Booking>(__db) {
            public String createQuery() {
                return "DELETE FROM `BOOKING` WHERE `id` = ?";
            }

            // Binds the id text exactly as the insert wrote it. A Booking whose id converts to
            // null matches nothing, because SQL `id = NULL` is never true.
            public void bind(SupportSQLiteStatement stmt, Booking value) {
                final String _tmp;
                _tmp = __uuidConverter.fromUuid(value.getId());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
            }
        };
        // Update adapter. It rewrites every column of the matching row, including fields the
        // caller did not change, so the Booking passed in must carry all current values.
        this.__updateAdapterOfBooking = new EntityDeletionOrUpdateAdapter<Booking>(__db) {
            public String createQuery() {
                // UPDATE OR ABORT: if a constraint fails, SQLite undoes this statement and raises
                // an error. The exception then skips setTransactionSuccessful in the calling
                // method, so the whole transaction is rolled back. Placeholders 1 to 29 are the
                // new values and 30 is the id in the WHERE clause.
                return "UPDATE OR ABORT `BOOKING` SET `id` = ?,`driverId` = ?,`current` = ?,`lastUpdateTime` = ?,`executionHistory` = ?,`type` = ?,`number` = ?,`asap` = ?,`date` = ?,`price` = ?,`notes` = ?,`account` = ?,`service` = ?,`vehicle` = ?,`passengers` = ?,`stops` = ?,`numberOfPassengers` = ?,`numberOfRegularBags` = ?,`numberOfLargeBags` = ?,`specialInstructions` = ?,`journey` = ?,`taximeter` = ?,`settings` = ?,`allocationInfo` = ?,`lastCallPassengerVoiceRequestTime` = ?,`voucherUploaded` = ?,`atDropOffLatitude` = ?,`atDropOffLongitude` = ?,`extBooking` = ? WHERE `id` = ?";
            }

            // Binds indices 1 to 29 in the same order and with the same conversions as the insert
            // bind. Editing one of the two without the other would make insert and update store
            // the same field differently.
            public void bind(SupportSQLiteStatement stmt, Booking value) {
                final String _tmp;
                // The new value of id is taken from getId, the same source as the WHERE id at
                // index 30, so an update can never move a booking to a different id.
                _tmp = __uuidConverter.fromUuid(value.getId());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = __uuidConverter.fromUuid(value.getDriverId());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                // current is rewritten as 1 or 0 from the passed Booking. Updating a Booking
                // object read before a setCurrent call writes the old flag back.
                stmt.bindLong(3, value.getCurrent() ? 1L : 0L);
                final Long _tmp_2;
                _tmp_2 = __dateConverter.fromDate(value.getLastUpdateTime());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = __bookingConverter.fromExecutionHistory(value.getExecutionHistory());
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = __idEnumConverter.fromIdEnum_2(value.getType());
                if (_tmp_4 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_4);
                }
                if (value.getNumber() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNumber());
                }
                stmt.bindLong(8, value.getAsap() ? 1L : 0L);
                final Long _tmp_5;
                _tmp_5 = __dateConverter.fromDate(value.getDate());
                if (_tmp_5 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_5);
                }
                final String _tmp_6;
                _tmp_6 = __bookingConverter.fromPrice(value.getPrice());
                if (_tmp_6 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_6);
                }
                if (value.getNotes() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNotes());
                }
                final String _tmp_7;
                _tmp_7 = __bookingConverter.fromAccount(value.getAccount());
                if (_tmp_7 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = __bookingConverter.fromService(value.getService());
                if (_tmp_8 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_8);
                }
                final String _tmp_9;
                _tmp_9 = __bookingConverter.fromVehicle(value.getVehicle());
                if (_tmp_9 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_9);
                }
                final String _tmp_10;
                _tmp_10 = __bookingConverter.fromPassengers(value.getPassengers());
                if (_tmp_10 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_10);
                }
                final String _tmp_11;
                // stops are rewritten here together with everything else. updateStops exists to
                // change this one column without carrying the rest of the row.
                _tmp_11 = __bookingConverter.fromStops(value.getStops());
                if (_tmp_11 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_11);
                }
                if (value.getNumberOfPassengers() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getNumberOfPassengers());
                }
                if (value.getNumberOfRegularBags() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getNumberOfRegularBags());
                }
                if (value.getNumberOfLargeBags() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getNumberOfLargeBags());
                }
                final String _tmp_12;
                _tmp_12 = __bookingConverter.fromSpecialInstructions(value.getSpecialInstructions());
                if (_tmp_12 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_12);
                }
                final String _tmp_13;
                _tmp_13 = __bookingConverter.fromJourneyInfo(value.getJourney());
                if (_tmp_13 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_13);
                }
                final String _tmp_14;
                _tmp_14 = __bookingConverter.fromTaximeter(value.getTaximeter());
                if (_tmp_14 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_14);
                }
                final String _tmp_15;
                _tmp_15 = __bookingConverter.fromSettings(value.getSettings());
                if (_tmp_15 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_15);
                }
                final String _tmp_16;
                _tmp_16 = __bookingConverter.fromAllocationInfo(value.getAllocationInfo());
                if (_tmp_16 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_16);
                }
                if (value.getLastCallPassengerVoiceRequestTime() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, value.getLastCallPassengerVoiceRequestTime());
                }
                // voucherUploaded follows the same 1/0 rule as in the insert.
                stmt.bindLong(26, value.getVoucherUploaded() ? 1L : 0L);
                if (value.getAtDropOffLatitude() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindDouble(27, value.getAtDropOffLatitude());
                }
                if (value.getAtDropOffLongitude() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindDouble(28, value.getAtDropOffLongitude());
                }
                final String _tmp_17;
                _tmp_17 = __bookingConverter.fromExtBooking(value.getExtBooking());
                if (_tmp_17 == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmp_17);
                }
                final String _tmp_18;
                // Index 30 is the WHERE id: the row to change is chosen by the Booking's own id,
                // converted the same way as at index 1. If no row has that id, zero rows change
                // and no error is raised.
                _tmp_18 = __uuidConverter.fromUuid(value.getId());
                if (_tmp_18 == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, _tmp_18);
                }
            }
        };
        // Prepared statement for deleteAll with one placeholder, the driver id text.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Only the given driver's rows are deleted. Bookings stored under any other
                // driverId stay, so cleanup is per driver.
                final String _query = "DELETE FROM BOOKING WHERE driverId = ?";
                return _query;
            }
        };
        // Prepared statement for deleteById, matched on the id column alone.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Unlike observeJob and getCurrentJob, this delete does not check driverId, so it
                // removes the booking whatever driver it belongs to.
                final String _query = "DELETE FROM BOOKING WHERE id = ?";
                return _query;
            }
        };
        // Prepared statement for setCurrent.
        this.__preparedStmtOfSetCurrent = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Writes current = 1 on the given row only. Any other row that already has current
                // = 1 keeps it, so after two calls with different ids both rows are current until
                // something else clears one of them.
                final String _query = "UPDATE BOOKING SET current = 1 WHERE id = ?";
                return _query;
            }
        };
        // Prepared statement for updateStops with two placeholders: 1 is the serialized stops list
        // and 2 is the booking id.
        this.__preparedStmtOfUpdateStops = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Changes only the stops column. Every other field, including lastUpdateTime,
                // keeps its stored value.
                final String _query = "UPDATE BOOKING SET stops = ? WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Suspends the caller and inserts one Booking on Room's transaction executor, so the
     * Continuation resumes after the insert has been committed or has thrown.
     */
    @Override
    public Object insert(final Booking data, Continuation<? super Unit> $completion) {
        // The true flag selects the transaction executor. That executor only picks the thread; the
        // transaction itself comes from the begin, mark and end calls in the body.
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                // An explicit transaction around a single insert is needed for a rollback: if
                // binding or the insert throws, endTransaction runs without the success mark and
                // SQLite undoes the change.
                __db.beginTransaction();
                try {
                    // Binds the Booking through the adapter and executes the INSERT OR REPLACE.
                    __insertionAdapterOfBooking.insert(data);
                    // Marks success only after the insert has returned. If this line is never
                    // reached, endTransaction rolls back instead of committing.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Always ends the transaction, commit or rollback, so the database is not left
                    // inside an open transaction after an exception.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts a whole list under one transaction. If the third of five rows fails, the first two
     * are rolled back too, so either the full list is stored or none of it. An empty list inserts
     * nothing and commits an empty transaction.
     */
    @Override
    public Object insert(final List<? extends Booking> data, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The adapter binds and runs its compiled statement once per element. Each
                    // element replaces any row it conflicts with, and a later element in the same
                    // list can replace an earlier one.
                    __insertionAdapterOfBooking.insert(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Updates one booking row, chosen by id, on the transaction executor.
     */
    @Override
    public Object update(final Booking data, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle returns how many rows changed, and that count is discarded. Updating
                    // a booking that is no longer stored therefore completes silently with zero
                    // rows changed.
                    __updateAdapterOfBooking.handle(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Updates several bookings in one transaction, one UPDATE per element. A constraint failure on
     * any element rolls back all of them.
     */
    @Override
    public Object update(final List<? extends Booking> data, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple runs the same compiled UPDATE for each element in order. Its
                    // total row count is discarded, like the single-item count.
                    __updateAdapterOfBooking.handleMultiple(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes several bookings by their ids inside one transaction, so a failure part way through
     * leaves every row in place.
     */
    @Override
    public Object delete(final List<? extends Booking> data, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element deletes at most the rows with its own id. An element whose row
                    // is already gone is skipped without error.
                    __deletionAdapterOfBooking.handleMultiple(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes the single row whose id matches the Booking's id.
     */
    @Override
    public Object delete(final Booking data, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Only the id of the passed Booking is read, so a stale copy of the booking
                    // still deletes the current row.
                    __deletionAdapterOfBooking.handle(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes every booking stored for one driver in a single statement inside a transaction.
     */
    @Override
    public Object deleteAll(final UUID driverId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                // Takes the shared statement before the transaction starts. release in the finally
                // block below hands it back even when the delete throws; otherwise later calls
                // could not reuse the compiled statement.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                int _argIndex = 1;
                final String _tmp;
                // The driver id is converted with the same UuidConverter used when rows were
                // written, so the text compared in SQL matches the stored driverId.
                _tmp = __uuidConverter.fromUuid(driverId);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows removed, and that number is
                    // ignored. Deleting for a driver with no rows is not an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // The statement is released after endTransaction, so it is never handed to
                    // another caller while this transaction still uses it.
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns how many bookings are stored for one driver, read on the query
     * executor.
     */
    @Override
    public Object count(final UUID driverId, Continuation<? super Integer> $completion) {
        // COUNT(*) always yields exactly one row, holding 0 when the driver has no bookings. In
        // practice the result is therefore a number, not null.
        final String _sql = "SELECT COUNT(*) FROM BOOKING WHERE driverId = ?";
        // Takes a pooled query object sized for one argument. The argument is bound here, on the
        // caller's thread, before the Callable runs on the executor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling
        // coroutine is cancelled while the query is pending.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means no transaction: the read goes to the query executor and sees
        // whatever the last commit left.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            public Integer call() throws Exception {
                // Runs the query without copying the cursor and without a cancellation signal of
                // its own, then reads the single count column at index 0.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // moveToFirst would only fail for an empty result, which COUNT(*) never gives,
                    // so the null branch below is a fallback. For a driver with 7 bookings the
                    // method returns 7.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Returns the pooled query only after the cursor is closed. The query is used
                    // exactly once, so it can be released right away, unlike the observing methods
                    // below.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one booking by id inside a transaction, using the shared delete-by-id statement.
     */
    @Override
    public Object deleteById(final UUID bookingId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                // The statement is taken inside the Callable, on the executor thread, so that
                // thread acquires, uses and releases it.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                int _argIndex = 1;
                final String _tmp;
                _tmp = __uuidConverter.fromUuid(bookingId);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                __db.beginTransaction();
                try {
                    // The number of deleted rows is ignored. An id with no row completes without
                    // error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Release comes after endTransaction so the compiled statement is reused only
                    // after this delete has fully committed or rolled back.
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns a LiveData of the driver's booking count that refreshes itself whenever the BOOKING
     * table changes.
     */
    @Override
    public LiveData<Integer> observeJobsCount(final UUID driverId) {
        final String _sql = "SELECT COUNT(*) FROM BOOKING WHERE driverId = ?";
        // The query and its bound driver id are created once and reused for every refresh, so the
        // LiveData always counts the same driver.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // createLiveData watches the table list, here only BOOKING. Each write through Room that
        // touches that table marks it invalid and makes the Callable run again while the LiveData
        // has active observers. The false flag runs the query outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"BOOKING"}, false, new Callable<Integer>() {
            public Integer call() throws Exception {
                // Runs again on each refresh. Only the cursor is closed here, because the query
                // must survive for the next run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // As in count, COUNT(*) returns one row, so each refresh delivers a number
                    // such as 0 after the driver's last booking is deleted.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released only when the Callable is finalized, which the garbage
            // collector does at a time of its own choosing after the LiveData is no longer
            // reachable.
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspends and returns the driver's booking with the smallest stored date, or null if the
     * driver has none.
     */
    @Override
    public Object getEarliestBooking(final UUID driverId, Continuation<? super Booking> $completion) {
        // ORDER BY date sorts by the stored Long in ascending order, and LIMIT 1 keeps the first
        // row. With stored dates of 500 and 1000 the booking with 500 is returned. SQLite treats
        // NULL as smaller than any number, so a booking with no date sorts ahead of all dated
        // ones. Ties have no defined order.
        final String _sql = "SELECT * FROM BOOKING WHERE driverId = ? ORDER BY date LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The signal follows the calling coroutine and is cancelled along with it.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Booking>() {
            public Booking call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, not by position, so the mapping does not depend
                    // on the order SELECT * returns. getColumnIndexOrThrow throws if a column is
                    // missing, for example when the table lacks a column this code expects.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    final Booking _result;
                    // moveToFirst returns false when the driver has no rows. In that case no
                    // column is read and the method returns null.
                    if(_cursor.moveToFirst()) {
                        final UUID _tmpId;
                        final String _tmp;
                        // Each nullable text column is checked with isNull before reading, so a
                        // NULL reaches the converter as a Java null instead of as a string.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        // toUuid rebuilds the id from its stored text. A NULL id reaches it as
                        // null, and whatever it returns is passed to the Booking constructor
                        // unchanged.
                        _tmpId = __uuidConverter.toUuid(_tmp);
                        final UUID _tmpDriverId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_1);
                        final boolean _tmpCurrent;
                        // Booleans are read as integers and any nonzero value means true. A row
                        // with current = 1 gives true.
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        // Date columns are read as Long and turned back into Date by toDate. The
                        // isNull check keeps NULL from being read as the number 0.
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_2);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        // The history text is parsed back into a list by BookingConverter. Empty
                        // or malformed text is handled inside the converter, not here.
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_3);
                        final JobType _tmpType;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfType);
                        }
                        // The stored type text is mapped back through toJobType. The value written
                        // by fromIdEnum_2 must be one that toJobType accepts for the type to come
                        // back.
                        _tmpType = __idEnumConverter.toJobType(_tmp_4);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        // asap follows the same nonzero-is-true rule as current.
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_5);
                        final Price _tmpPrice;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        // price, account, service and vehicle are each rebuilt from their own text
                        // column by the matching to-method of BookingConverter.
                        _tmpPrice = __bookingConverter.toPrice(_tmp_6);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_7);
                        final Service _tmpService;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_8);
                        final Vehicle _tmpVehicle;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_9);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_10);
                        final List<Stop> _tmpStops;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfStops);
                        }
                        // The stops list comes back through toStops, whether it was last written
                        // by insert, update or updateStops.
                        _tmpStops = __bookingConverter.toStops(_tmp_11);
                        final Integer _tmpNumberOfPassengers;
                        // The three count columns are read with getInt only when not NULL. Leaving
                        // a count unset therefore reads back as null, not 0.
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_12);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_13);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_14);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        _tmpSettings = __bookingConverter.toSettings(_tmp_15);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_16);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            // The voice request time is read as a raw Long with no date
                            // conversion, mirroring how it was written.
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        // Coordinates are read with getDouble only when not NULL. A stored
                        // latitude of 51.5 comes back as 51.5, and a NULL comes back as null.
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_17);
                        // Constructor arguments follow the column order of the INSERT, from id to
                        // extBooking. Reordering the Booking constructor requires reordering this
                        // call in every read method.
                        _result = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                    } else {
                        // No row for this driver: the suspend call resumes with null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Closes the cursor before releasing the pooled query, and both run even when
                    // a converter throws during mapping.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow that emits the booking with the given id and driver, and emits again after
     * each change to the BOOKING table.
     */
    @Override
    public Flow<Booking> observeJob(final UUID driverId, final UUID bookingId) {
        // Both conditions must hold, so a booking id stored under another driver gives null, not
        // that booking.
        final String _sql = "SELECT * FROM BOOKING WHERE id = ? AND driverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp;
        // Arguments are bound in the order they appear in the SQL, not the order of the method
        // parameters: bookingId goes to index 1 and driverId to index 2.
        _tmp = __uuidConverter.fromUuid(bookingId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Moves to the second placeholder before binding driverId. Keeping bookingId at index 1
        // matches `id = ?`, the first condition in the SQL.
        _argIndex = 2;
        final String _tmp_1;
        _tmp_1 = __uuidConverter.fromUuid(driverId);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        // createFlow runs the Callable once when collection starts and again each time BOOKING is
        // invalidated. It may emit the same booking repeatedly when other rows of the table
        // change.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"BOOKING"}, new Callable<Booking>() {
            public Booking call() throws Exception {
                // Each emission reruns the same bound query, so the Flow keeps following the same
                // booking and driver for its whole life.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    final Booking _result;
                    // When the booking is deleted, the next run finds no row and the Flow emits
                    // null instead of ending.
                    if(_cursor.moveToFirst()) {
                        final UUID _tmpId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        // The id is rebuilt from its stored text exactly as in the one-shot reads,
                        // so a booking emitted here compares equal by id with one from getById.
                        _tmpId = __uuidConverter.toUuid(_tmp);
                        final UUID _tmpDriverId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_1);
                        final boolean _tmpCurrent;
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_2);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        // The whole execution history is parsed again on every emission, even when
                        // only another booking changed.
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_3);
                        final JobType _tmpType;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = __idEnumConverter.toJobType(_tmp_4);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_5);
                        final Price _tmpPrice;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        _tmpPrice = __bookingConverter.toPrice(_tmp_6);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_7);
                        final Service _tmpService;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_8);
                        final Vehicle _tmpVehicle;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_9);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_10);
                        final List<Stop> _tmpStops;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfStops);
                        }
                        // Every emission carries the stops column as stored at that moment, so an
                        // updateStops call shows up in the next value.
                        _tmpStops = __bookingConverter.toStops(_tmp_11);
                        final Integer _tmpNumberOfPassengers;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_12);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_13);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_14);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        // Settings are rebuilt on each run, so an emitted Booking shares no state
                        // with earlier emissions except what the converter itself returns.
                        _tmpSettings = __bookingConverter.toSettings(_tmp_15);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_16);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            // Longitude gets its own null check, separate from latitude, so a row
                            // may come back with one coordinate set and the other null.
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_17);
                        _result = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                    } else {
                        // The Flow emits null rather than completing, so collectors must handle a
                        // booking that is missing or not yet inserted.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The query stays bound for the next
                    // emission.
                    _cursor.close();
                }
            }

            // Returns the pooled query to Room when the Callable is finalized by the garbage
            // collector, after no Flow holds it.
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flow of the driver's row whose current flag is 1, updated after each change to
     * BOOKING.
     */
    @Override
    public Flow<Booking> observeCurrentJob(final UUID driverId) {
        // Nothing in this query limits the result to one row. If several rows have current = 1,
        // the cursor returns them all and only the first is mapped.
        final String _sql = "SELECT * FROM BOOKING WHERE current = 1 AND driverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        // The driver id is bound once, when the Flow is created. Collecting the Flow later still
        // watches that same driver.
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"BOOKING"}, new Callable<Booking>() {
            public Booking call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    final Booking _result;
                    // Only the first row is used. Which row comes first among several current rows
                    // is not set by the query, because it has no ORDER BY.
                    if(_cursor.moveToFirst()) {
                        final UUID _tmpId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        _tmpId = __uuidConverter.toUuid(_tmp);
                        final UUID _tmpDriverId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_1);
                        final boolean _tmpCurrent;
                        // The current column is read back even though the query already requires
                        // it to be 1, so the emitted Booking always has current set to true.
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_2);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_3);
                        final JobType _tmpType;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = __idEnumConverter.toJobType(_tmp_4);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_5);
                        final Price _tmpPrice;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        _tmpPrice = __bookingConverter.toPrice(_tmp_6);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_7);
                        final Service _tmpService;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_8);
                        final Vehicle _tmpVehicle;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_9);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_10);
                        final List<Stop> _tmpStops;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfStops);
                        }
                        // The stops list comes from the same column updateStops writes. An
                        // updateStops call on the current booking triggers a new emission with the
                        // new stops.
                        _tmpStops = __bookingConverter.toStops(_tmp_11);
                        final Integer _tmpNumberOfPassengers;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_12);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_13);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_14);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        _tmpSettings = __bookingConverter.toSettings(_tmp_15);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_16);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_17);
                        _result = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                    } else {
                        // When no row of this driver is marked current, the Flow emits null. This
                        // is also what a collector sees right after setCurrent switches to a
                        // booking of another driver.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query for the current-booking Flow is released only when this Callable is
            // finalized by the garbage collector.
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flow of every booking of the driver whose type column holds the text IN_PROGRESS.
     * It emits again whenever BOOKING changes.
     */
    @Override
    public Flow<List<Booking>> observeAllJobs(final UUID driverId) {
        // The type is compared with the literal 'IN_PROGRESS' instead of a bound value, so only
        // rows whose converter output is exactly that text are listed. Rows of other types are
        // never emitted, whatever their driver.
        final String _sql = "SELECT * FROM BOOKING WHERE type = 'IN_PROGRESS' AND driverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"BOOKING"}, new Callable<List<Booking>>() {
            public List<Booking> call() throws Exception {
                // The query runs again on each invalidation and builds a fresh list each time, so
                // emitted lists are never changed after they are sent.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    // The list is sized from the row count, so four matching rows give a list with
                    // room for four bookings. With no rows it is empty, never null.
                    final List<Booking> _result = new ArrayList<Booking>(_cursor.getCount());
                    // A new cursor starts before the first row, so moveToNext both advances and
                    // reports whether another row exists. The loop reads every row in the order
                    // SQLite returns them; the query sets no order.
                    while(_cursor.moveToNext()) {
                        final Booking _item;
                        final UUID _tmpId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        _tmpId = __uuidConverter.toUuid(_tmp);
                        final UUID _tmpDriverId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        // The driver id read back equals the filter value, so every item in one
                        // emission has the same driverId.
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_1);
                        final boolean _tmpCurrent;
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_2);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_3);
                        final JobType _tmpType;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfType);
                        }
                        // Every listed row passed the type filter, so toJobType sees the same type
                        // text on each row.
                        _tmpType = __idEnumConverter.toJobType(_tmp_4);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_5);
                        final Price _tmpPrice;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        _tmpPrice = __bookingConverter.toPrice(_tmp_6);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_7);
                        final Service _tmpService;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_8);
                        final Vehicle _tmpVehicle;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_9);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_10);
                        final List<Stop> _tmpStops;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfStops);
                        }
                        // Each booking's stops are parsed separately. A large list means one
                        // toStops call per row per emission.
                        _tmpStops = __bookingConverter.toStops(_tmp_11);
                        final Integer _tmpNumberOfPassengers;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_12);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_13);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_14);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        _tmpSettings = __bookingConverter.toSettings(_tmp_15);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_16);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_17);
                        _item = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                        // Items are added in cursor order. Callers needing a particular order must
                        // sort the list themselves.
                        _result.add(_item);
                    }
                    // An empty list is emitted when the driver has no matching bookings, so
                    // collectors can tell that case apart from a failed query.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query stays bound for as long as this list Flow can rerun it, and is released
            // only when the Callable is finalized.
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspends and returns only the number text of one booking, without building a Booking.
     */
    @Override
    public Object getNumberById(final UUID bookingId, Continuation<? super String> $completion) {
        // Only the number column is selected, so the value is read at index 0. LIMIT 1 stops after
        // the first match.
        final String _sql = "SELECT number FROM BOOKING WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(bookingId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The cancellation signal is tied to the calling coroutine through CoroutinesRoom.execute.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    // Returns null both when no booking has this id and when the booking's number
                    // is NULL. A caller cannot tell these cases apart from the result.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getString(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query is used for one lookup and released straight after the
                    // cursor closes.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns the booking with the given id, whatever driver it belongs to, or null.
     */
    @Override
    public Object getById(final UUID bookingId, Continuation<? super Booking> $completion) {
        // Unlike observeJob, this lookup does not filter on driverId, so any stored booking with
        // that id is returned.
        final String _sql = "SELECT * FROM BOOKING WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(bookingId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Booking>() {
            public Booking call() throws Exception {
                // Runs once on the query executor, outside any transaction, and reads the row as
                // it stands after the last commit.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    final Booking _result;
                    // LIMIT 1 means at most one row. moveToFirst false means the id is not stored.
                    if(_cursor.moveToFirst()) {
                        final UUID _tmpId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        _tmpId = __uuidConverter.toUuid(_tmp);
                        final UUID _tmpDriverId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_1);
                        final boolean _tmpCurrent;
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_2);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        // The history is read in full. Callers that change it and write it back
                        // with update replace the entire stored list.
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_3);
                        final JobType _tmpType;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = __idEnumConverter.toJobType(_tmp_4);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_5);
                        final Price _tmpPrice;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        _tmpPrice = __bookingConverter.toPrice(_tmp_6);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_7);
                        final Service _tmpService;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_8);
                        final Vehicle _tmpVehicle;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_9);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_10);
                        final List<Stop> _tmpStops;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfStops);
                        }
                        // The stops returned here are the current stored list, including changes
                        // made by updateStops since the booking was inserted.
                        _tmpStops = __bookingConverter.toStops(_tmp_11);
                        final Integer _tmpNumberOfPassengers;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_12);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_13);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_14);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        _tmpSettings = __bookingConverter.toSettings(_tmp_15);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_16);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_17);
                        // The Booking is built from the stored values only. Fields the caller set
                        // on an earlier object but never wrote are not seen here.
                        _result = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                    } else {
                        // An unknown id resumes the caller with null, not an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released in finally after the cursor is closed, so a mapping failure does
                    // not leave the pooled query checked out.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns the driver's current booking once, the one-shot form of
     * observeCurrentJob.
     */
    @Override
    public Object getCurrentJob(final UUID driverId, Continuation<? super Booking> $completion) {
        // Same filter as observeCurrentJob: when more than one row has current = 1, only the first
        // row the cursor returns is mapped.
        final String _sql = "SELECT * FROM BOOKING WHERE current = 1 AND driverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The signal lets a cancelled caller abandon the pending lookup through
        // CoroutinesRoom.execute.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Booking>() {
            public Booking call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    final Booking _result;
                    // A driver with no current booking gets null here, so callers must handle the
                    // case where none has been set.
                    if(_cursor.moveToFirst()) {
                        final UUID _tmpId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        _tmpId = __uuidConverter.toUuid(_tmp);
                        final UUID _tmpDriverId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_1);
                        final boolean _tmpCurrent;
                        // current is read back as true for these rows, because the query matched
                        // current = 1.
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_2);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_3);
                        final JobType _tmpType;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = __idEnumConverter.toJobType(_tmp_4);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_5);
                        final Price _tmpPrice;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        _tmpPrice = __bookingConverter.toPrice(_tmp_6);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_7);
                        final Service _tmpService;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_8);
                        final Vehicle _tmpVehicle;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_9);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_10);
                        final List<Stop> _tmpStops;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfStops);
                        }
                        // The stops list is parsed through toStops like every other read, so a
                        // null stops column comes back as whatever toStops returns for null.
                        _tmpStops = __bookingConverter.toStops(_tmp_11);
                        final Integer _tmpNumberOfPassengers;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_12);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_13);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_14);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        _tmpSettings = __bookingConverter.toSettings(_tmp_15);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_16);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_17);
                        _result = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                    } else {
                        // No row with current = 1 for this driver leads to null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The one-shot query goes back to the pool as soon as this single lookup has
                    // finished.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns every booking stored for one driver, of any type and whether current or
     * not.
     */
    @Override
    public Object getAll(final UUID driverId, Continuation<? super List<Booking>> $completion) {
        // No ORDER BY, so the list comes back in whatever order SQLite scans the rows. Callers
        // should not rely on insertion order.
        final String _sql = "SELECT * FROM BOOKING WHERE driverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs once on the query executor outside a transaction. A write committed while the rows
        // are being mapped does not change the list already being read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Booking>>() {
            public List<Booking> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    // The capacity equals the number of matched rows, so the list never grows
                    // while it is filled. No matches gives an empty list.
                    final List<Booking> _result = new ArrayList<Booking>(_cursor.getCount());
                    // Reads every matched row, one Booking each, until moveToNext reports no more
                    // rows.
                    while(_cursor.moveToNext()) {
                        final Booking _item;
                        final UUID _tmpId;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        _tmpId = __uuidConverter.toUuid(_tmp);
                        final UUID _tmpDriverId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_1);
                        final boolean _tmpCurrent;
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_2);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_3);
                        final JobType _tmpType;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfType);
                        }
                        // The type is read for each row without filtering, unlike observeAllJobs,
                        // so bookings of every type appear here.
                        _tmpType = __idEnumConverter.toJobType(_tmp_4);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_5);
                        final Price _tmpPrice;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        _tmpPrice = __bookingConverter.toPrice(_tmp_6);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_7);
                        final Service _tmpService;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_8);
                        final Vehicle _tmpVehicle;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_9);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_10);
                        final List<Stop> _tmpStops;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfStops);
                        }
                        _tmpStops = __bookingConverter.toStops(_tmp_11);
                        final Integer _tmpNumberOfPassengers;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_12);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_13);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_14);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        _tmpSettings = __bookingConverter.toSettings(_tmp_15);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_16);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_17);
                        // Each row becomes its own Booking, so changing one item in the returned
                        // list affects no other item and nothing stored.
                        _item = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released once the whole list is built, or on the first exception from a
                    // converter.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns the driver's bookings whose id is not in the given list of id strings,
     * for example to find local bookings absent from a list received elsewhere.
     */
    @Override
    public Object findNonServerBookings(final UUID driverId, final List<String> ids,
            Continuation<? super List<Booking>> $completion) {
        // The SQL is built at call time because the number of placeholders depends on the list
        // size and cannot be fixed in a constant.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM BOOKING WHERE id NOT IN (");
        final int _inputSize = ids.size();
        // Adds one comma-separated ? per id. With ids ["a","b","c"] the SQL becomes "SELECT * FROM
        // BOOKING WHERE id NOT IN (?,?,?) AND driverId = ?". An empty list adds no placeholders,
        // and SQLite accepts NOT IN () as true for every row, so all of the driver's bookings are
        // returned.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND driverId = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // One argument per id plus one for the driver. Three ids give an argument count of 4.
        final int _argCount = _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The ids are bound as raw strings at indices 1 to n in list order, with no UUID
        // conversion. They only match stored rows if they use the same text form as
        // UuidConverter.fromUuid.
        for (String _item : ids) {
            // A null element is bound as NULL. Under SQL rules, NOT IN over a list that contains
            // NULL is never true, so such a list makes the query return no bookings.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The driver id goes right after the last id placeholder: with three ids it is bound at
        // index 4, matching the final ? of the SQL.
        _argIndex = 1 + _inputSize;
        final String _tmp;
        _tmp = __uuidConverter.fromUuid(driverId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Booking>>() {
            public List<Booking> call() throws Exception {
                // The statement was bound before the executor ran, so the list passed in may be
                // changed after this call without affecting the query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
                    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
                    final int _cursorIndexOfExecutionHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "executionHistory");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfAsap = CursorUtil.getColumnIndexOrThrow(_cursor, "asap");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
                    final int _cursorIndexOfNumberOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPassengers");
                    final int _cursorIndexOfNumberOfRegularBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRegularBags");
                    final int _cursorIndexOfNumberOfLargeBags = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfLargeBags");
                    final int _cursorIndexOfSpecialInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "specialInstructions");
                    final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                    final int _cursorIndexOfTaximeter = CursorUtil.getColumnIndexOrThrow(_cursor, "taximeter");
                    final int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "settings");
                    final int _cursorIndexOfAllocationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationInfo");
                    final int _cursorIndexOfLastCallPassengerVoiceRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCallPassengerVoiceRequestTime");
                    final int _cursorIndexOfVoucherUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "voucherUploaded");
                    final int _cursorIndexOfAtDropOffLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLatitude");
                    final int _cursorIndexOfAtDropOffLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "atDropOffLongitude");
                    final int _cursorIndexOfExtBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "extBooking");
                    final List<Booking> _result = new ArrayList<Booking>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        // The loop variable is named _item_1 because _item is already the loop
                        // variable of the id-binding loop above in this method.
                        final Booking _item_1;
                        final UUID _tmpId;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfId);
                        }
                        // Each returned booking's id is rebuilt from stored text. By the NOT IN
                        // filter, none of those texts equals any string in the list passed in.
                        _tmpId = __uuidConverter.toUuid(_tmp_1);
                        final UUID _tmpDriverId;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        _tmpDriverId = __uuidConverter.toUuid(_tmp_2);
                        final boolean _tmpCurrent;
                        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent) != 0;
                        final Date _tmpLastUpdateTime;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        }
                        _tmpLastUpdateTime = __dateConverter.toDate(_tmp_3);
                        final List<BookingExecutionStatus> _tmpExecutionHistory;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfExecutionHistory)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfExecutionHistory);
                        }
                        _tmpExecutionHistory = __bookingConverter.toExecutionHistory(_tmp_4);
                        final JobType _tmpType;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = __idEnumConverter.toJobType(_tmp_5);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final boolean _tmpAsap;
                        _tmpAsap = _cursor.getInt(_cursorIndexOfAsap) != 0;
                        final Date _tmpDate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __dateConverter.toDate(_tmp_6);
                        final Price _tmpPrice;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfPrice);
                        }
                        _tmpPrice = __bookingConverter.toPrice(_tmp_7);
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final Account _tmpAccount;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = __bookingConverter.toAccount(_tmp_8);
                        final Service _tmpService;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfService)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfService);
                        }
                        _tmpService = __bookingConverter.toService(_tmp_9);
                        final Vehicle _tmpVehicle;
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfVehicle)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfVehicle);
                        }
                        _tmpVehicle = __bookingConverter.toVehicle(_tmp_10);
                        final List<Passenger> _tmpPassengers;
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfPassengers)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfPassengers);
                        }
                        _tmpPassengers = __bookingConverter.toPassengers(_tmp_11);
                        final List<Stop> _tmpStops;
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfStops)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfStops);
                        }
                        _tmpStops = __bookingConverter.toStops(_tmp_12);
                        final Integer _tmpNumberOfPassengers;
                        if (_cursor.isNull(_cursorIndexOfNumberOfPassengers)) {
                            _tmpNumberOfPassengers = null;
                        } else {
                            _tmpNumberOfPassengers = _cursor.getInt(_cursorIndexOfNumberOfPassengers);
                        }
                        final Integer _tmpNumberOfRegularBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfRegularBags)) {
                            _tmpNumberOfRegularBags = null;
                        } else {
                            _tmpNumberOfRegularBags = _cursor.getInt(_cursorIndexOfNumberOfRegularBags);
                        }
                        final Integer _tmpNumberOfLargeBags;
                        if (_cursor.isNull(_cursorIndexOfNumberOfLargeBags)) {
                            _tmpNumberOfLargeBags = null;
                        } else {
                            _tmpNumberOfLargeBags = _cursor.getInt(_cursorIndexOfNumberOfLargeBags);
                        }
                        final List<SpecialInstruction> _tmpSpecialInstructions;
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfSpecialInstructions)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfSpecialInstructions);
                        }
                        _tmpSpecialInstructions = __bookingConverter.toSpecialInstructions(_tmp_13);
                        final JourneyInfo _tmpJourney;
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfJourney)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfJourney);
                        }
                        _tmpJourney = __bookingConverter.toJourneyInfo(_tmp_14);
                        final TaximeterData _tmpTaximeter;
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfTaximeter)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfTaximeter);
                        }
                        _tmpTaximeter = __bookingConverter.toTaximeter(_tmp_15);
                        final Booking.Settings _tmpSettings;
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfSettings)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfSettings);
                        }
                        _tmpSettings = __bookingConverter.toSettings(_tmp_16);
                        final AllocationInfo _tmpAllocationInfo;
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfAllocationInfo)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfAllocationInfo);
                        }
                        _tmpAllocationInfo = __bookingConverter.toAllocationInfo(_tmp_17);
                        final Long _tmpLastCallPassengerVoiceRequestTime;
                        if (_cursor.isNull(_cursorIndexOfLastCallPassengerVoiceRequestTime)) {
                            _tmpLastCallPassengerVoiceRequestTime = null;
                        } else {
                            _tmpLastCallPassengerVoiceRequestTime = _cursor.getLong(_cursorIndexOfLastCallPassengerVoiceRequestTime);
                        }
                        final boolean _tmpVoucherUploaded;
                        _tmpVoucherUploaded = _cursor.getInt(_cursorIndexOfVoucherUploaded) != 0;
                        final Double _tmpAtDropOffLatitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLatitude)) {
                            _tmpAtDropOffLatitude = null;
                        } else {
                            _tmpAtDropOffLatitude = _cursor.getDouble(_cursorIndexOfAtDropOffLatitude);
                        }
                        final Double _tmpAtDropOffLongitude;
                        if (_cursor.isNull(_cursorIndexOfAtDropOffLongitude)) {
                            _tmpAtDropOffLongitude = null;
                        } else {
                            _tmpAtDropOffLongitude = _cursor.getDouble(_cursorIndexOfAtDropOffLongitude);
                        }
                        final ExtBooking _tmpExtBooking;
                        final String _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfExtBooking)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getString(_cursorIndexOfExtBooking);
                        }
                        _tmpExtBooking = __bookingConverter.toExtBooking(_tmp_18);
                        // Rows come back in SQLite's scan order, since the query has no ORDER BY.
                        _item_1 = new com.telsaria.taxi.mobile.driver.db.data.Booking(_tmpId,_tmpDriverId,_tmpCurrent,_tmpLastUpdateTime,_tmpExecutionHistory,_tmpType,_tmpNumber,_tmpAsap,_tmpDate,_tmpPrice,_tmpNotes,_tmpAccount,_tmpService,_tmpVehicle,_tmpPassengers,_tmpStops,_tmpNumberOfPassengers,_tmpNumberOfRegularBags,_tmpNumberOfLargeBags,_tmpSpecialInstructions,_tmpJourney,_tmpTaximeter,_tmpSettings,_tmpAllocationInfo,_tmpLastCallPassengerVoiceRequestTime,_tmpVoucherUploaded,_tmpAtDropOffLatitude,_tmpAtDropOffLongitude,_tmpExtBooking);
                        _result.add(_item_1);
                    }
                    // A list that excludes every stored id of the driver yields an empty result,
                    // never null.
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query, sized for n + 1 arguments, is released after this single
                    // use.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and sets the current flag of one booking inside a transaction, using the shared
     * statement.
     */
    @Override
    public Object setCurrent(final UUID bookingId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                // The statement is taken on the transaction executor's thread and released there
                // in the finally block, after the transaction ends.
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetCurrent.acquire();
                int _argIndex = 1;
                final String _tmp;
                _tmp = __uuidConverter.fromUuid(bookingId);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                __db.beginTransaction();
                try {
                    // An id with no row changes nothing and raises no error. The current flag of
                    // every other row is left as it was.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // The statement is released after endTransaction, so the next caller gets it
                    // only once this update has committed or rolled back.
                    __preparedStmtOfSetCurrent.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Suspends and replaces the stored stops of one booking without rewriting the rest of the row.
     */
    @Override
    public Object updateStops(final UUID bookingId, final List<Stop> stops, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (Callable<Unit>)new Callable<Unit>() {
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStops.acquire();
                int _argIndex = 1;
                final String _tmp;
                // The list is serialized with the same fromStops the insert and update adapters
                // use, so the column reads back the same way everywhere. A null result stores
                // NULL.
                _tmp = __bookingConverter.fromStops(stops);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                // Moves to the second placeholder, the booking id in the WHERE clause.
                _argIndex = 2;
                final String _tmp_1;
                _tmp_1 = __uuidConverter.fromUuid(bookingId);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp_1);
                }
                __db.beginTransaction();
                try {
                    // Changes at most the rows with this id. An unknown id changes nothing,
                    // without error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released in finally whether the update succeeded or threw, so the shared
                    // statement stays available for the next call.
                    __preparedStmtOfUpdateStops.release(_stmt);
                }
            }
        }, $completion);
    }

    // The following run the interface's default implementations inside a single database transaction.
    @Override
    public Object switchBookingAfterReception(final Booking booking, Continuation<? super Unit> $completion) {
        // withTransaction runs the interface's own body inside one Room transaction and suspends
        // until it commits. If the body throws, every write it made is rolled back. DAO calls made
        // inside the body join this transaction instead of committing on their own.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> BookingDao.super.switchBookingAfterReception(booking, __cont), $completion);
    }

    @Override
    public Object switchCurrentBookingToEarliest(final UUID driverId, Continuation<? super Booking> $completion) {
        // The default body, together with each query and write it makes, runs in one transaction,
        // so other readers see either all of its changes or none. The Booking it produces is
        // handed to the caller after the commit.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> BookingDao.super.switchCurrentBookingToEarliest(driverId, __cont), $completion);
    }

    @Override
    public Object updateStatus(final UUID bookingId, final BookingExecutionStatus status, Continuation<? super Unit> $completion) {
        // Wraps the default status update in one transaction, so the status change commits as a
        // whole or is rolled back as a whole.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> BookingDao.super.updateStatus(bookingId, status, __cont), $completion);
    }

    /**
     * Returns an empty list, so this class declares no converter classes that Room must supply
     * from outside; the converters it uses are the instances it creates in its own fields.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
