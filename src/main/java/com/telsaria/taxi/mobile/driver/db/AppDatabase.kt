/*
 * Defines the driver app's Room database, with its entity tables, type converters and DAO
 * accessors, and hands out one shared instance per process. getInstance builds that instance on
 * first use through buildDatabase. After that, every caller gets the same object. On each open the
 * builder's callback installs two SQL triggers on the BOOKING table. If schema tables are dropped,
 * the callback also clears the common preferences. runInTransaction lets a caller group calls on
 * several DAOs through GeneralDao's transaction.
 */
package com.telsaria.taxi.mobile.driver.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.converter.DateConverter
import com.telsaria.taxi.mobile.driver.db.converter.IdEnumConverter
import com.telsaria.taxi.mobile.driver.db.converter.InstructionDataConverter
import com.telsaria.taxi.mobile.driver.db.converter.UuidConverter
import com.telsaria.taxi.mobile.driver.db.dao.BookingDao
import com.telsaria.taxi.mobile.driver.db.dao.BookingPhotosDao
import com.telsaria.taxi.mobile.driver.db.dao.ChatMessageTemplatesDao
import com.telsaria.taxi.mobile.driver.db.dao.ChatMessagesDao
import com.telsaria.taxi.mobile.driver.db.dao.DriverDao
import com.telsaria.taxi.mobile.driver.db.dao.DriverLocationDao
import com.telsaria.taxi.mobile.driver.db.dao.DriverNewsDao
import com.telsaria.taxi.mobile.driver.db.dao.ElectricVehicleChargersDao
import com.telsaria.taxi.mobile.driver.db.dao.GeneralDao
import com.telsaria.taxi.mobile.driver.db.dao.InstructionDao
import com.telsaria.taxi.mobile.driver.db.dao.JobHistoryDao
import com.telsaria.taxi.mobile.driver.db.dao.PrebooksHeatZonesDao
import com.telsaria.taxi.mobile.driver.db.dao.ReasonDao
import com.telsaria.taxi.mobile.driver.db.dao.StabilityIssueDao
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto
import com.telsaria.taxi.mobile.driver.db.data.ChatMessage
import com.telsaria.taxi.mobile.driver.db.data.ChatMessageTemplate
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.DriverLocation
import com.telsaria.taxi.mobile.driver.db.data.DriverNews
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryListItem
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction

/**
 * No migrations are added in buildDatabase, so any change to this version number makes Room drop
 * and recreate every table, losing stored data.
 */
@Database(
    entities = [
        Driver::class,
        Booking::class,
        BookingPhoto::class,
        DriverLocation::class,
        JobHistoryListItem::class,
        PrebooksHeatZone::class,
        ChatMessage::class,
        ChatMessageTemplate::class,
        Instruction::class,
        Reason::class,
        StabilityIssue::class,
        ElectricVehicleCharger::class,
        DriverNews::class
    ],
    version = 15
)
/**
 * These converters apply to all the entities and DAOs listed in this database.
 */
@TypeConverters(
    DateConverter::class,
    UuidConverter::class,
    IdEnumConverter::class,
    InstructionDataConverter::class
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun bookingDao(): BookingDao
    abstract fun bookingPhotosDao(): BookingPhotosDao
    abstract fun driverDao(): DriverDao
    abstract fun reasonDao(): ReasonDao
    abstract fun generalDao(): GeneralDao
    abstract fun instructionDao(): InstructionDao
    abstract fun jobHistoryDao(): JobHistoryDao
    abstract fun chatMessagesDao(): ChatMessagesDao
    abstract fun driverLocationDao(): DriverLocationDao
    abstract fun prebooksHeatZonesDao(): PrebooksHeatZonesDao
    abstract fun chatMessageTemplatesDao(): ChatMessageTemplatesDao
    abstract fun stabilityIssueDao(): StabilityIssueDao
    abstract fun electricVehicleChargersDao(): ElectricVehicleChargersDao
    abstract fun driverNewsDao(): DriverNewsDao

    /**
     * The block gets this database both as its receiver and as its argument, so it can call any
     * DAO accessor. It runs inside GeneralDao's runInTransaction, so the transaction rules of that
     * DAO apply to everything the block does.
     */
    suspend fun runInTransaction(block: suspend AppDatabase.(AppDatabase) -> Unit) {
        generalDao().runInTransaction { block(this, this) }
    }

    companion object {

        /**
         * Volatile makes a write from one thread visible to other threads, which the unlocked
         * first read in getInstance relies on.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * A fast path returns the cached instance without locking. The second check inside
         * synchronized stops two threads that both saw null from building two databases. The
         * context passed in is only used on the very first call.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        /**
         * Changing this file name would open a different, empty database file.
         */
        private const val DRIVER_DB_NAME = "driver.db"

        private fun buildDatabase(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, DRIVER_DB_NAME)
                .fallbackToDestructiveMigration()
                .addCallback(object : RoomDatabase.Callback() {
                    // This runs on every open. Because both triggers use "if not exists", running
                    // them again does no harm, and they are recreated after a destructive
                    // migration drops the BOOKING table.
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                        Logger.i("onOpen()")
                        db.execSQL(DB_UPDATE_BOOKING_CURRENT_FIELD_TRIGGER)
                        db.execSQL(DB_INSERT_CURRENT_BOOKING_TRIGGER)
                    }

                    // Runs only when tables are dropped for a version change. The common
                    // preferences are cleared in the same step.
                    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                        super.onDestructiveMigration(db)
                        Logger.i("onDestructiveMigration()")
                        PreferencesManager.Common.clear()
                    }
                })
                .build()

        // Triggers keep at most one booking marked as current
        private const val DB_UPDATE_BOOKING_CURRENT_FIELD_TRIGGER =
            "CREATE TRIGGER if not exists update_booking_current_field_trigger " +
                    " BEFORE UPDATE OF current ON BOOKING " +
                    " FOR EACH ROW WHEN new.current = 1 BEGIN " +
                    " UPDATE BOOKING SET current = 0 WHERE current = 1; END;"

        /**
         * Example: bookings A with current = 1 and B with current = 0. Inserting C with current =
         * 1 first sets A to 0, and then C is stored with 1. Updating B to current = 1 resets all
         * flagged rows first. The inner UPDATE only writes 0, so its new.current = 1 condition is
         * false and the triggers do not fire again.
         */
        private const val DB_INSERT_CURRENT_BOOKING_TRIGGER =
            "CREATE TRIGGER if not exists insert_current_booking_trigger " +
                    " BEFORE INSERT ON BOOKING " +
                    " FOR EACH ROW WHEN new.current = 1 BEGIN " +
                    " UPDATE BOOKING SET current = 0 WHERE current = 1; END;"

    }

}
