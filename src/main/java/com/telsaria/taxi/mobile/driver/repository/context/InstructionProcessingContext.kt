/*
 * Applies instructions pushed by the server to the driver's local state, and collects what must be
 * sent back and shown afterwards. A caller feeds each InstructionData through processInstruction,
 * which dispatches by type to a handler. Each handler reads and writes the Room database, usually
 * inside runInTransaction, and appends to three shared buffers: acknowledgement ids, outgoing
 * instructions and driver-facing events. Instruction.handle marks an incoming instruction as
 * handled, and finishInstructionProcessing must run last to flush the buffers in a fixed order.
 * Remote commands are also executed here, and their text results go back to the server as one
 * instruction.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.LogcatTree
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.clearData
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.BookingAllocatedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingAmendedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingCancelledEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingFinishedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingOfferedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingUnallocatedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.DriverNewsEvent
import com.telsaria.taxi.mobile.driver.db.data.events.IncomingChatMessageEvent
import com.telsaria.taxi.mobile.driver.db.data.events.OtherBookingTypeAllocatedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.PriceChangedEvent
import com.telsaria.taxi.mobile.driver.db.data.instruction.HandledInstructionWrapper
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingOfferUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverReceivedChat
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverReceivedNews
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.RemoteCommandPerformed
import com.telsaria.taxi.mobile.driver.db.data.instruction.common.DriverStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingAllocated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingAmended
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingCancelled
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingFinished
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingOffered
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingUnallocated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.DriverChangesApplied
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.DriverSettingsUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewBookingMessage
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewControllerMessage
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewDriverNews
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.NewRemoteCommand
import com.telsaria.taxi.mobile.driver.network.ApiManager
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.HandledInstructionsRequest
import com.telsaria.taxi.mobile.driver.repository.appEventRepository
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import com.telsaria.taxi.mobile.driver.repository.newsRepository
import com.telsaria.taxi.mobile.driver.repository.stateRepository
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Holds per-batch state. The three lists start as fresh ArrayLists and only grow; nothing in this
 * class clears them, so an instance reused after finishInstructionProcessing would report the same
 * entries again. The open members let a subclass override booking sync, stop merging, event
 * collection and dispatch.
 */
open class InstructionProcessingContext(
        private val api: ApiManager,
        internal val database: AppDatabase,
        private val handledInstructions: MutableList<HandledInstructionWrapper> = ArrayList(),
        val instructionsToPerform: MutableList<Instruction> = ArrayList(),
        private val messagesToNotifyDriver: MutableList<AppEventMessage> = ArrayList(),
    ) {

    /**
     * Removes the offer that a newly allocated booking replaces, and a null offerId leaves the
     * database untouched. It takes the database explicitly because it is called with the
     * transaction's receiver.
     */
    private suspend fun checkTakenOffer(
        database: AppDatabase,
        offerId: UUID?
    ) {
        offerId?.let {
            database.bookingDao().deleteById(it)
        }
    }

    /**
     * Runs one remote command and returns the text reported back to the server. Every branch
     * appends into the same StringBuilder, and most failures become a message in that text instead
     * of an exception.
     */
    private suspend fun executeRemoteCommand(remoteCommand: NewRemoteCommand.RemoteCommand): String {
        return StringBuilder().apply {
            when (remoteCommand.type) {
                NewRemoteCommand.CommandType.CLEAR_DATA -> {
                    app.clearData()
                    append("Ok.")
                }

                NewRemoteCommand.CommandType.GET_LOGS -> {
                    // details holds up to two timestamps in this pattern, separated by a
                    // semicolon: the first is the start of the log range and the second is the
                    // end.
                    val pattern = "yy/MM/dd HH:mm:ss"
                    val format = SimpleDateFormat(pattern, Locale.getDefault())
                    val dates = remoteCommand.details?.split(";")
                        ?.map {
                            // An unparsable stamp becomes null instead of aborting. A bad start
                            // therefore falls back to the default below, and a bad end stays null.
                            try {
                                format.parse(it)
                            } catch (e: ParseException) {
                                null
                            }
                        }
                        .orEmpty()
                    val from = dates.getOrNull(0)
                    val to = dates.getOrNull(1)
                    // Reading logs needs the LogcatTree planted in Timber; without it the result
                    // is an error line.
                    val logcatTree =
                        Timber.forest().find { it is LogcatTree } as? LogcatTree

                    // Without a start time, the range begins 60 * 60 * 1000 = 3,600,000 ms, one
                    // hour, before the current time.
                    logcatTree?.readLog(this, from ?: Date(TimeProvider.timeMillis - 60 * 60 * 1000), to) ?: append(
                        "error: LogcatTree is not found."
                    )
                }

                NewRemoteCommand.CommandType.SELECT_TABLE -> {
                    val sql = remoteCommand.details
                    // A null or blank details string is answered with an error line and no query
                    // is run.
                    if (sql.isNullOrBlank()) {
                        append("error: no sql in details.")
                    } else {
                        try {
                            // The dump runs on Room's query executor and writes its rows into this
                            // StringBuilder via this@apply; any exception is reported as its
                            // message.
                            withContext(database.queryExecutor.asCoroutineDispatcher()) {
                                RemoteCommandDumpAction(remoteCommand, this@InstructionProcessingContext, this@apply)()
                            }
                        } catch (e: Exception) {
                            append(e.message)
                        }
                    }
                }

                NewRemoteCommand.CommandType.EXECUTE_SQL -> {
                    val sql = remoteCommand.details
                    if (sql.isNullOrBlank()) {
                        append("error: no sql in details.")
                    } else {
                        try {
                            withContext(database.queryExecutor.asCoroutineDispatcher()) {
                                // Runs the given SQL against the writable database on the query
                                // executor, and on success the SQL text is echoed back.
                                database.openHelper.writableDatabase.execSQL(sql)
                            }
                            append("\"").append(remoteCommand.details).append("\" query compete successfully")
                        } catch (e: Exception) {
                            append(e.message)
                        }
                    }
                }

                NewRemoteCommand.CommandType.SET_PROPERTY -> {
                    val property = remoteCommand.details
                    if (property.isNullOrBlank()) {
                        append("error: no property in details. use key=value;boolean|int|long|float|set|string format.")
                    } else {
                        val type: String
                        val keyValueStr: String
                        // The expected form is key=value;type. For "volume=7;int", parts are
                        // ["volume=7", "int"], keyValue becomes ["volume", "7"], and 7 is stored
                        // as an Int. Without a semicolon both strings stay empty, keyValue is
                        // [""], and the format error is reported.
                        if (property.contains(";")) {
                            val parts = property.trim().split(";")
                            keyValueStr = parts[0]
                            type = parts[1]
                        } else {
                            keyValueStr = ""
                            type = ""
                        }
                        val keyValue = keyValueStr.trim().split("=")

                        // Exactly one equals sign is accepted; "a=b=c;string" splits into three
                        // pieces and is rejected.
                        if (keyValue.size != 2) {
                            append("error: incorrect property format. use key=value;boolean|int|long|float|set|string format.")
                        } else {
                            try {
                                // Conversion depends on the type. toInt, toLong and toFloat throw
                                // NumberFormatException on bad text, which is reported below.
                                // toBoolean never throws and yields false for anything but "true"
                                // ignoring case. "set" splits on commas, so "x,y" is stored as
                                // {"x", "y"}.
                                @Suppress("UNCHECKED_CAST")
                                when (type) {
                                    "string" -> PreferencesManager.Common.setRawValue(keyValue[0], keyValue[1])
                                    "int" -> PreferencesManager.Common.setRawValue(keyValue[0], keyValue[1].toInt())
                                    "set" -> PreferencesManager.Common.setRawValue(keyValue[0], keyValue[1].split(Regex(",")).toSet())
                                    "long" -> PreferencesManager.Common.setRawValue(keyValue[0], keyValue[1].toLong())
                                    "boolean" -> PreferencesManager.Common.setRawValue(keyValue[0], keyValue[1].toBoolean())
                                    "float" -> PreferencesManager.Common.setRawValue(keyValue[0], keyValue[1].toFloat())
                                }
                                append("Ok.")
                            } catch (e: NumberFormatException) {
                                append("Incorrect value format!")
                            }
                        }
                    }
                }

                NewRemoteCommand.CommandType.GET_POSITION -> {
                    // Waits at most 5000 ms for a location; both a timeout and a null location
                    // report "Location is null".
                    withTimeoutOrNull(5000) {
                        LocationFirstLookup()()
                    }?.apply {
                        append(
                            String.format(
                                "lat=%s, long=%s, speed=%s, accuracy=%s, source=%s",
                                latitude, longitude, speed, accuracy, provider,
                            )
                        )
                    } ?: append("Location is null")
                }

                NewRemoteCommand.CommandType.CHANGE_URL -> {
                    val url = remoteCommand.details
                    if (url.isNullOrBlank()) {
                        append("error: no url in details.")
                    } else {
                        // Switches the REST endpoints to the given URL for later requests.
                        RestManager.setEndpoints(url)
                        append("Ok.")
                    }
                }

                else -> {
                    // Unknown command types are answered with their type instead of being
                    // executed.
                    append("Can't handle remote command :\"").append(remoteCommand.type).append("\"")
                }
            }

        }.toString()
    }

    /**
     * Accepts an allocation only when the booking is unknown locally or is stored as an offer. An
     * existing non-offer booking means it was already allocated, so the instruction is ignored.
     */
    private suspend fun processBookingAllocated(instructionData: BookingAllocated, driverId: UUID) {
        Logger.v("process BookingAllocated: booking.id = ${instructionData.booking.id}")
        val allBookings = database.bookingDao().getAll(driverId)
        val bookingFromDb = allBookings.find { it.id == instructionData.booking.id }
        // Any stored booking whose latest execution entry is OFFERED counts as the pending offer,
        // and it may be a different booking from the one being allocated.
        val newBookingOffer = allBookings.find { it.executionHistory.lastOrNull()?.status == JobStatus.OFFERED }
        if (bookingFromDb == null || bookingFromDb.isOffer()) {
            if (newBookingOffer != null) {
                // The pending offer is reported back with false and deleted before the allocated
                // booking is inserted.
                instructionsToPerform.add(
                    BookingOfferUpdated.createInstruction(
                        driverId = driverId,
                        bookingId = newBookingOffer.id,
                        false,
                    )
                )
                database.bookingDao().deleteById(newBookingOffer.id)
            }
        } else {
            Logger.v("process BookingAllocated: booking already exists")
            return
        }

        instructionData.booking.apply {
            // Bookings already on the way or further along are stored through the in-progress path
            // without a RECEIVED status. Others are set to RECEIVED, and that status is reported.
            if (status.isOnWayOrNext()) {
                processInProgressBookingAllocated(driverId, this, instructionData.offerId)

            } else {
                processBookingAllocated(driverId, this, instructionData.offerId)
            }
        }.let {
            // The event type follows the same status split, keyed by the booking's id.
            if (it.status.isOnWayOrNext()) {
                addMessageToNotifyDriver(OtherBookingTypeAllocatedEvent(it.id, it.number), it.id)
            } else {
                addMessageToNotifyDriver(BookingAllocatedEvent(it.id, it.number), it.id)
            }
        }
    }

    /**
     * Amendments apply only to bookings still stored; a missing one is skipped with no event.
     */
    private suspend fun processBookingAmended(instructionData: BookingAmended) {
        Logger.v("process BookingAmended: booking.id = ${instructionData.booking.id}")
        val bookingFromDb = database.bookingDao().getById(instructionData.booking.id)
            ?: kotlin.run {
                Logger.v("process BookingAmended: booking is not exists anymore")
                return
            }

        instructionData.booking.apply {
            // syncBooking merges local state from the stored copy into the server's booking before
            // that booking overwrites the row.
            syncBooking(this, bookingFromDb)
            database.bookingDao().update(this)
        }.let {
            addMessageToNotifyDriver(BookingAmendedEvent(instructionData.booking.id, instructionData.booking.number), instructionData.booking.id)
        }
    }

    private suspend fun processBookingCancelled(instructionData: BookingCancelled, driverId: UUID) {
        Logger.v("process BookingCancelled: booking.id = ${instructionData.jobId}")
        val bookingFromDb = database.bookingDao().getById(instructionData.jobId)

        // A stored booking goes through the shared removal path, which also picks the driver's
        // next status.
        if (bookingFromDb != null) {
            processBookingRemoving(driverId, instructionData.jobId, bookingFromDb.status)
        } else {
            Logger.v("process BookingCancelled: booking is not exists anymore")
            // When the booking is already gone, the driver's current status is re-sent unless it
            // is DOING_JOB. The cancellation event is queued either way.
            val localDriver = database.driverDao().getById(driverId)
            if (localDriver != null && localDriver.executionStatus.status != DriverStatus.DOING_JOB) {
                instructionsToPerform.add(
                    DriverStatusUpdated.createInstruction(
                        driverId = driverId,
                        driverExecutionStatus = localDriver.executionStatus,
                    )
                )
            }
        }
        addMessageToNotifyDriver(BookingCancelledEvent(instructionData.jobId, instructionData.number), instructionData.jobId)
    }

    private suspend fun processBookingFinished(instructionData: BookingFinished, driverId: UUID) {
        Logger.v("process BookingFinished: booking.id = ${instructionData.jobId}")
        val bookingFromDb = database.bookingDao().getById(instructionData.jobId)

        if (bookingFromDb != null) {
            processBookingRemoving(driverId, instructionData.jobId, bookingFromDb.status)
        } else {
            Logger.v("process BookingFinished: booking is not exists anymore")
            val localDriver = database.driverDao().getById(driverId)
            // Same fallback as for cancellation: the local status is re-sent unless the driver is
            // doing a job, and the finished event is queued in both cases.
            if (localDriver != null && localDriver.executionStatus.status != DriverStatus.DOING_JOB) {
                instructionsToPerform.add(
                    DriverStatusUpdated.createInstruction(
                        driverId = driverId,
                        driverExecutionStatus = localDriver.executionStatus,
                    )
                )
            }
        }

        addMessageToNotifyDriver(BookingFinishedEvent(instructionData.jobId, instructionData.number), instructionData.jobId)
    }

    /**
     * A duplicate offer for a booking already stored is dropped without an event.
     */
    private suspend fun processBookingOffered(instructionData: BookingOffered, driverId: UUID) {
        Logger.v("process processBookingOffered: booking.id = ${instructionData.booking.id}")
        val bookingFromDb = database.bookingDao().getById(instructionData.booking.id)
        if (bookingFromDb != null) {
            Logger.v("process BookingOffered: booking already exists")
            return
        }

        // The offer is stored in one transaction through BookingOfferedHandler.
        database.runInTransaction {
            BookingOfferedHandler(this@InstructionProcessingContext, driverId, instructionData)(this)
        }

        addMessageToNotifyDriver(BookingOfferedEvent(instructionData.booking.id, instructionData.booking.number), instructionData.booking.id)
    }

    private suspend fun processBookingUnallocated(instructionData: BookingUnallocated, driverId: UUID) {
        Logger.v("process BookingUnallocated: booking.id = ${instructionData.jobId}")
        val bookingFromDb = database.bookingDao().getById(instructionData.jobId)

        if (bookingFromDb != null) {
            // The server's driver status is passed on, so the removal path applies it and queues
            // no status update of its own.
            processBookingRemoving(driverId, instructionData.jobId, bookingFromDb.status, instructionData.driverStatus)
        } else {
            Logger.v("process BookingUnallocated: booking is not exists anymore")
            // With the booking gone, the server status is applied only when the driver has no
            // bookings left at all and the server sent a status.
            val booking = database.bookingDao().count(driverId)
            if (booking == 0) {
                if (instructionData.driverStatus != null) {
                    database.runInTransaction {
                        BookingUnallocatedHandler(driverId, instructionData)(this)
                    }
                }
            }
        }

        addMessageToNotifyDriver(BookingUnallocatedEvent(instructionData.jobId, instructionData.number), instructionData.jobId)
    }

    private suspend fun processDriverChangesApplied(instructionData: DriverChangesApplied) {
        Logger.v("process DriverChangesApplied: booking.id = ${instructionData.booking.id}")
        val bookingFromDb = database.bookingDao().getById(instructionData.booking.id)
        // A missing booking skips the merge, yet a price change is still announced below.
        if (bookingFromDb == null) {
            Logger.v("process DriverChangesApplied: booking is not exists anymore")
        } else {
            database.runInTransaction {
                this@InstructionProcessingContext.processDriverChangesApplied(bookingFromDb, instructionData)
            }
        }

        // Only a price update produces a driver event.
        if (!instructionData.priceUpdated) {
            return
        }

        addMessageToNotifyDriver(PriceChangedEvent(instructionData.booking.id, instructionData.booking.number), instructionData.booking.id)
    }

    private suspend fun processDriverSettingsUpdated(instructionData: DriverSettingsUpdated) {
        Logger.v("process DriverSettingsUpdated")
        // Settings are handed to the state repository as received.
        stateRepository.processSettings(instructionData.settings)
    }

    private suspend fun processNewBookingMessage(instructionData: NewBookingMessage, driverId: UUID) {
        Logger.v("process NewBookingMessage")
        // Each message is stamped with this driver's id before the batch insert; onEach mutates
        // the list and returns the same list.
        database.chatMessagesDao().insert(instructionData.messages.onEach { it.driverId = driverId })

        instructionData.messages.forEach {
            // Chat events carry no booking id. Every message is acknowledged with a
            // DriverReceivedChat instruction carrying its id and type.
            addMessageToNotifyDriver(IncomingChatMessageEvent(it), null)
            instructionsToPerform.add(
                Instruction(
                    driverId = driverId,
                    data = DriverReceivedChat(
                        messageId = it.id,
                        type = it.type,
                    ),
                )
            )
        }
    }

    private suspend fun processNewControllerMessage(instructionData: NewControllerMessage, driverId: UUID) {
        Logger.v("process NewControllerMessage")
        // Handled exactly like booking messages: each one is stamped, stored, announced and
        // acknowledged.
        database.chatMessagesDao().insert(instructionData.messages.onEach { it.driverId = driverId })

        instructionData.messages.forEach {
            addMessageToNotifyDriver(IncomingChatMessageEvent(it), null)
            instructionsToPerform.add(
                Instruction(
                    driverId = driverId,
                    data = DriverReceivedChat(
                        messageId = it.id,
                        type = it.type,
                    ),
                )
            )
        }
    }

    private suspend fun processNewDriverNews(instructionData: NewDriverNews, driverId: UUID) {
        // Each news item is announced, stored with its source invalidated, and acknowledged by its
        // id.
        instructionData.news.forEach {
            addMessageToNotifyDriver(DriverNewsEvent(it), null)
            newsRepository.insertNewsAndInvalidateSource(it)
            instructionsToPerform.add(
                DriverReceivedNews.createInstruction(
                    driverId = driverId,
                    newsId = it.id,
                )
            )
        }
    }

    private suspend fun processNewRemoteCommand(instructionData: NewRemoteCommand, driverId: UUID) {
        // Commands run one after another in list order, since map awaits each suspend call. All
        // results travel in a single RemoteCommandPerformed instruction, which is queued even for
        // an empty list.
        instructionData
            .commands
            .map {
                RemoteCommandPerformed.RemoteCommandResult(
                    id = it.id,
                    result = executeRemoteCommand(it),
                )
            }
            .apply {
                instructionsToPerform.add(
                    Instruction(
                        driverId = driverId,
                        data = RemoteCommandPerformed(results = this),
                    ))
            }
    }

    /**
     * Deletes this driver's stored instructions that pass isOutBookingInstruction and refer to the
     * given booking; all other instructions stay.
     */
    suspend fun clearInstruction(
        driverId: UUID,
        bookingId: UUID,
    ) {
        database.instructionDao().run {
            getAll(driverId)
                .filter {
                    it.isOutBookingInstruction() && it.bookingId == bookingId
                }
                .apply {
                    delete(this)
                }
        }
    }

    /**
     * Merges a stop from the server with its stored copy before saving. The stored executionOrder
     * is kept only when both stops have the same order.
     */
    open fun driverChangesAppliedStopMerge(stop: Stop, dbStop: Stop) {
        if (stop.order == dbStop.order) {
            stop.executionOrder = dbStop.executionOrder
        }

        // Upload and skip flags for the signature and the photo are taken from the stored stop, so
        // local progress is not overwritten by the server's copy. A missing stored flag counts as
        // false.
        stop.contact?.signature?.methodSignature?.apply {
            uploaded = dbStop.contact?.signature?.methodSignature?.uploaded.isTrue()
            skipped = dbStop.contact?.signature?.methodSignature?.skipped.isTrue()
        }
        stop.contact?.signature?.methodPhoto?.apply {
            uploaded = dbStop.contact?.signature?.methodPhoto?.uploaded.isTrue()
            skipped = dbStop.contact?.signature?.methodPhoto?.skipped.isTrue()
        }
    }

    /**
     * Must run after all instructions of a batch. Handled ids are reported first. Only if that
     * request succeeds, or there was nothing to report, are the queued events shown and the
     * outgoing instructions sent.
     */
    suspend fun finishInstructionProcessing() {
        var networkSucceeded = true
        if (handledInstructions.isNotEmpty()) {
            networkSucceeded = RestManager.execute(api.INSTRUCTION) {
                handled(HandledInstructionsRequest(handledInstructions))
            } is RestResponse.Success
        }

        // After a failed acknowledgement, the events and instructions stay in the buffers and
        // nothing else is sent by this call.
        if (!networkSucceeded) {
            return
        }

        if (messagesToNotifyDriver.isNotEmpty()) {
            appEventRepository.notifyAppEvent(messagesToNotifyDriver)
        }

        if (instructionsToPerform.isNotEmpty()) {
            instructionRepository.sendNonBookingInstructionNonLockingAsync(instructionsToPerform)
        }
    }

    /**
     * A member extension usable only inside a context. It records the instruction's id for the
     * acknowledgement sent in finishInstructionProcessing.
     */
    fun Instruction.handle() {
        handledInstructions.add(HandledInstructionWrapper(id))
    }


    /**
     * Inserts a booking as the driver's current job. The previous current job, if any, has its id
     * pushed onto AllocationBackStack before the new booking takes over, and the driver status
     * becomes DOING_JOB. The database parameter is the transaction receiver.
     */
    suspend fun prepareNewBooking(
        database: AppDatabase,
        driverId: UUID,
        booking: Booking,
    ) {
        val currentBooking = database.bookingDao().getCurrentJob(driverId)
        booking.driverId = driverId
        currentBooking?.apply {
            PreferencesManager.Common.AllocationBackStack.add(this.id.toString())
        }
        booking.current = true
        booking.prepare()

        database.bookingDao().insert(booking)
        database.driverDao().updateStatus(
            status = DriverExecutionStatus(status = DriverStatus.DOING_JOB),
        )
    }

    /**
     * Removes a booking and settles the driver's next status; isSpecificRemoving is true for new
     * or offered bookings.
     */
    suspend fun processBookingRemoving(
        driverId: UUID,
        bookingId: UUID,
        bookingStatus: JobStatus,
        driverStatusFromServer: DriverStatus? = null,
    ) {
        var drvStatus = bookingRepository.getNextDriverStatusAfterRemoveBooking(
            driverId = driverId,
            isSpecificRemoving = bookingStatus.isNewOrOffered(),
        )
        // unless the driver is still doing a job, a differing status sent by the server takes priority
        if (drvStatus.status != DriverStatus.DOING_JOB) {
            // For example, a local result other than DOING_JOB is replaced when the server sent a
            // different status, while a local DOING_JOB is always kept.
            if (driverStatusFromServer != null && driverStatusFromServer != drvStatus.status) {
                drvStatus = DriverExecutionStatus(status = driverStatusFromServer)
            }
        }

        database.runInTransaction {
            // The status travels in a Ref.ObjectRef holder; the status update queued below uses
            // the local drvStatus value.
            BookingRemovingHandler(bookingId, Ref.ObjectRef<DriverExecutionStatus>().apply { element = drvStatus }, this@InstructionProcessingContext, driverId)(this)
        }
        // A status that came from the server is not echoed back, so the update instruction is
        // queued only when the server gave none.
        if (driverStatusFromServer == null) {
            instructionsToPerform.add(
                DriverStatusUpdated.createInstruction(
                    driverId = driverId,
                    driverExecutionStatus = drvStatus,
                )
            )
        }
    }

    /**
     * An open hook around Booking.sync, so a subclass can change how server and stored bookings
     * merge.
     */
    open fun syncBooking(serverBooking: Booking, dbBooking: Booking) {
        serverBooking.sync(dbBooking)
    }

    /**
     * The overload for bookings not yet under way. Offer removal, insertion and the RECEIVED
     * status share one transaction, and the RECEIVED status is then reported.
     */
    private suspend fun processBookingAllocated(
        driverId: UUID,
        booking: Booking,
        offerId: UUID?,
    ) {
        database.runInTransaction {
            checkTakenOffer(this, offerId)
            prepareNewBooking(this, driverId, booking)
            bookingDao().updateStatus(booking.id, BookingExecutionStatus(JobStatus.RECEIVED))
        }

        instructionsToPerform.add(
            BookingStatusUpdated.createInstruction(
                driverId = driverId,
                bookingId = booking.id,
                bookingStatus = JobStatus.RECEIVED,
            )
        )
    }

    /**
     * Uses the same insert path, but the stored row is then passed to switchBookingAfterReception
     * instead of being set to RECEIVED, and no status instruction is queued.
     */
    private suspend fun processInProgressBookingAllocated(
        driverId: UUID,
        booking: Booking,
        offerId: UUID?,
    ) {
        database.runInTransaction {
            checkTakenOffer(this, offerId)
            prepareNewBooking(this, driverId, booking)
            bookingDao().getById(booking.id)?.let {
                bookingDao().switchBookingAfterReception(it)
            }
        }
    }

    /**
     * bookingId is not used by this implementation; the event is only buffered until
     * finishInstructionProcessing.
     */
    open suspend fun addMessageToNotifyDriver(message: AppEventMessage, bookingId: UUID?) {
        messagesToNotifyDriver.add(message)
    }

    /**
     * The overload that takes the transaction's database is what applies the status.
     */
    open suspend fun processDriverStatusUpdated(instructionData: DriverStatusUpdated, driverId: UUID) {
        Logger.v("process DriverStatusUpdated")
        database.runInTransaction {
            this@InstructionProcessingContext.processDriverStatusUpdated(this, instructionData, driverId)
        }
    }

    /**
     * The entry point for each instruction. A null payload or a type not listed here matches no
     * branch and changes nothing, and the shared buffers keep the order in which handlers append.
     */
    open suspend fun processInstruction(instructionData: InstructionData?, driverId: UUID) {
        when (instructionData) {
            is BookingOffered -> processBookingOffered(instructionData, driverId)
            is BookingAllocated -> processBookingAllocated(instructionData, driverId)
            is BookingAmended -> processBookingAmended(instructionData)
            is BookingCancelled -> processBookingCancelled(instructionData, driverId)
            is BookingFinished -> processBookingFinished(instructionData, driverId)
            is BookingUnallocated -> processBookingUnallocated(instructionData, driverId)
            is DriverSettingsUpdated -> processDriverSettingsUpdated(instructionData)
            is NewControllerMessage -> processNewControllerMessage(instructionData, driverId)
            is NewBookingMessage -> processNewBookingMessage(instructionData, driverId)
            is DriverStatusUpdated -> processDriverStatusUpdated(instructionData, driverId)
            is NewRemoteCommand -> processNewRemoteCommand(instructionData, driverId)
            is DriverChangesApplied -> processDriverChangesApplied(instructionData)
            is NewDriverNews -> processNewDriverNews(instructionData, driverId)
        }
    }

}
