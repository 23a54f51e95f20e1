/*
 * Sends driver instructions to the server, sorts the server's verdict into ok, resend and failed
 * lists, and updates the local instruction and booking tables to match. Ok instructions are
 * deleted, resend ones are cached, and failed ones are deleted. A failed outgoing booking
 * instruction can trigger conflict resolution: the server instruction list is loaded and applied,
 * or else the booking is reloaded. The locking variants and synchronization share one mutex, so
 * they run one at a time. The hasNewInstructions flag lets a waiting synchronization stop early.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.events.BookingOutOfSyncEvent
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.network.ApiManager
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.LoadInstructionListResponse
import com.telsaria.taxi.mobile.driver.network.pojo.state.JobByIdResponse
import com.telsaria.taxi.mobile.driver.repository.context.InstructionProcessingContext
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

open class InstructionRepository : BaseRepository() {

    /**
     * Serializes the locking send variants and synchronizeInstructionsSync; the NonLocking
     * variants bypass it and can overlap them.
     */
    private val instructionsMutex = Mutex()
    /**
     * Read and cleared by synchronizeInstructionsSync; when it is true once the lock is held and
     * cancellation is requested, synchronization returns Empty instead of running.
     */
    internal val hasNewInstructions = AtomicBoolean(false)

    // Functions
    suspend fun sendBookingInstructionLockingSync(list: List<Instruction>): ScreenState {
        // Conflict resolution runs through the default resolveSyncFailed, but no list handler
        // runs, so nothing is deleted or cached here; any resend or failed instruction makes the
        // result an Error.
        Logger.v("sendBookingInstructionLockingSync, mutex isLocked = ${instructionsMutex.isLocked}")
        return instructionsMutex.withLock {
            sendInstructions(
                list,
                onInstructionsOKFun = null,
                onInstructionsResendFun = null,
                onInstructionsFailedFun = null,
                mapResendAsError = true
            )
        }
    }

    suspend fun sendNonBookingInstructionLockingSync(list: List<Instruction>): ScreenState {
        Logger.v("sendNonBookingInstructionLockingSync, mutex isLocked = ${instructionsMutex.isLocked}")
        // The positional nulls switch off conflict resolution and every handler, and
        // mapResendAsError is true, so only an all-ok answer gives Success.
        return instructionsMutex.withLock { sendInstructions(list, null, null, null, null, true) }
    }

    suspend fun sendNonBookingInstructionNonLockingAsync(list: List<Instruction>) {
        Logger.v("sendNonBookingInstructionNonLockingAsync")
        // Only ok deletion and resend caching run by default; failed instructions are neither
        // resolved nor removed, and the result is discarded.
        sendInstructions(list, resolveSyncFailedFun = null, onInstructionsFailedFun = null)
    }

    suspend fun sendNonBookingInstructionNonLockingSync(list: List<Instruction>): ScreenState {
        Logger.v("sendNonBookingInstructionNonLockingSync")
        // Same call as the locking non-booking variant, but without waiting for the mutex.
        return sendInstructions(list, null, null, null, null, true)
    }

    suspend fun synchronizeInstructionsSync(cancelOnNewInstructions: Boolean = false): ScreenState {
        Logger.v("synchronizeInstructionsSync, mutex isLocked = ${instructionsMutex.isLocked}")
        // A flag left over while nobody holds the lock is stale and is cleared; if a holder
        // exists, the flag is kept so this caller can cancel after waiting.
        if (!instructionsMutex.isLocked) hasNewInstructions.compareAndSet(
            true,
            false
        )
        instructionsMutex.withLock {
            // cancelation support
            if (cancelOnNewInstructions && hasNewInstructions.compareAndSet(true, false)) {
                Logger.e("cancel synchronizeInstructionsSync: new incoming instructions")
                return ScreenState.Empty // external cancelation
            }
            // Without a stored driver id neither the cache nor the server list can be matched, so
            // an unrecognized error is returned.
            val driverId = PreferencesManager.Common.Driver.id ?: return ScreenState.Error.Companion.unrecognized()
            // send cached instructions first
            val instructions = database.instructionDao().getAll(driverId)
            // Cached rows are already stored, so resend and failed ones are left in place; only ok
            // ones are deleted.
            var res: ScreenState = if (instructions.isNotEmpty())
                sendInstructions(instructions, onInstructionsResendFun = null, onInstructionsFailedFun = null)
            else ScreenState.Success(Unit)
            // Stops on Error, and also on Empty, which sendInstructions returns whenever a failed
            // booking instruction was resolved, even successfully.
            if (res !is ScreenState.Success<*>) return res
            // continue synchronization
            res = RestManager.execute(api.INSTRUCTION) { InstructionListLoader()(it) }
                // apply the server instructions locally
                .parseResponse { processSyncResult(it, driverId) }
            return res
        }
    }

    /**
     * Runs a full synchronization without cancellation and drops its result.
     */
    suspend fun synchronizeInstructionsAsync() {
        Logger.v("synchronizeInstructionsAsync, mutex isLocked = ${instructionsMutex.isLocked}")
        synchronizeInstructionsSync()
    }

    // Handlers
    internal suspend fun onInstructionFailed(list: List<Instruction>) {
        // remove failed instructions
        database.instructionDao().delete(list)
    }

    internal suspend fun onInstructionOk(list: List<Instruction>) {
        // remove ok-ed instructions
        database.instructionDao().delete(list)
    }

    internal suspend fun onInstructionResend(list: List<Instruction>) {
        cacheInstructions(list)
    }

    /**
     * A null driver id skips the conflict attempt and reloads the job; Success or an Error from
     * the attempt is returned as is.
     */
    internal suspend fun resolveSyncFailed(bookingId: UUID): ScreenState {
        val res = PreferencesManager.Common.Driver.id?.let { tryResolveInstructionConflict(it, bookingId) }
             ?: return reloadJob(bookingId)
        // Empty means the server list held no remove instruction for the booking, including when
        // only edits were applied, so the server job is fetched.
        if (res is ScreenState.Empty) return reloadJob(bookingId) // attempt failed
        return res
    }

     // Helper
    private fun isRemoveBookingInstruction(instruction: Instruction, bookingId: UUID) =
        instruction.isInBookingInstruction() && instruction.bookingId == bookingId && instruction.isRemoveBookingInstruction()

    /**
     * Matches incoming edit instructions for the given booking; used by
     * tryResolveInstructionConflict when no remove instruction exists.
     */
    private fun isEditBookingInstruction(instruction: Instruction, bookingId: UUID) = instruction.isInBookingInstruction() && instruction.bookingId == bookingId && instruction.isEditBookingInstruction()

    // Transactional
    suspend fun cacheInstructions(list: List<Instruction>) {
        // All duplicate checks and writes run in one transaction, so an instruction compared later
        // in the list sees rows inserted earlier.
        database.runInTransaction {
            // synchronize local state with cached state
            instructionDao().let { dao ->
                list.forEach { instruction ->
                    // An instruction with the same outgoing data text is already stored. Its
                    // resend counter is raised instead of storing a duplicate, and the incoming
                    // row (if it is another one) is deleted by its own id.
                    val same = instruction.dataText?.let { dao.findByOutDataText(it) }
                    // For example, an incoming row with dbId 7 whose text matches stored row 3:
                    // row 7 is deleted and row 3 gets connectedResends raised by one; if the match
                    // is row 7 itself, only the counter rises.
                    if (same != null) {
                        if (same.dbId != instruction.dbId) dao.delete(instruction)
                        dao.update(same.apply { connectedResends++ })
                    } else dao.insert(instruction.apply { dbId = 0 }) // insert as a new row
                }
            }
        }
    }

    /**
     * Returns the parsed job response in every branch, so callers see Success, the 404 Error or
     * any other failure unchanged.
     */
    internal suspend fun reloadJob(bookingId: UUID): ScreenState {
        Logger.d("Reload job on failed instruction")
        val response = RestManager.execute(api.STATE) { it.getJobById(JobIdRequest(bookingId)) }
        val parsedResponse = response.parseResponse()
        if (parsedResponse is ScreenState.Success<*>) {
            // The double bang throws if a Success carries data of another type.
            val reloadInfo = (parsedResponse.data as? JobByIdResponse)!!
            // The local booking, if present, is passed to the server job's sync before the server
            // job overwrites the row.
            database.runInTransaction {
                // store the server copy of the booking
                bookingDao().getById(bookingId)?.let { reloadInfo.job.sync(it) }
                bookingDao().update(reloadInfo.job)
            }

            // The booking number is read back after the update; the event is sent only when both
            // the driver id and that number exist.
            val driverId = PreferencesManager.Common.Driver.id
            val bookingNumber = database.bookingDao().getById(bookingId)?.number
            if (driverId != null && bookingNumber != null) {
                appEventRepository.notifyAppEvent(BookingOutOfSyncEvent(bookingId, bookingNumber)) // notify
            }
        } else if (parsedResponse is ScreenState.Error && parsedResponse.code == 404) {
            // A 404 means the server has no such booking.
            val driverId =
                PreferencesManager.Common.Driver.id ?: return parsedResponse
            // The cleanup runs inside a processing context so finishInstructionProcessing can
            // close it within the same transaction.
            createInstructionProcessingContext(api, database).run {
                database.runInTransaction {
                    fun isBookingInstruction(instruction: Instruction, bookingId: UUID) =
                        instruction.isOutBookingInstruction() && instruction.bookingId == bookingId

                    // drop the cached out instructions of the missing booking
                    instructionDao().let { dao ->
                        dao.delete(dao.getAll(driverId).filter { isBookingInstruction(it, bookingId) })
                    }
                    finishInstructionProcessing()
                }
            }
        }
        return parsedResponse
    }

    /**
     * Each callback is nullable so callers can switch it off; the defaults resolve conflicts,
     * delete ok and failed instructions and cache resend ones.
     */
    internal suspend fun sendInstructions(
        list: List<Instruction>, resolveSyncFailedFun: (suspend (bookingId: UUID) -> ScreenState?)? = this::resolveSyncFailed, onInstructionsOKFun: (suspend (list: List<Instruction>) -> Unit)? = this::onInstructionOk,
        onInstructionsResendFun: (suspend (list: List<Instruction>) -> Unit)? = this::onInstructionResend, onInstructionsFailedFun: (suspend (list: List<Instruction>) -> Unit)? = this::onInstructionFailed,
        mapResendAsError: Boolean = false
    ): ScreenState {
        // send instructions
        val okInstructions = arrayListOf<Instruction>()
        val resendInstructions = arrayListOf<Instruction>()
        val failedInstructions = arrayListOf<Instruction>()
        // The three lists start empty and are filled only by the sorter while the response is
        // parsed.
        return RestManager.execute(api.INSTRUCTION) { PerformInstructionCall(list)(it) }
            // sort the sent instructions by the server result
            .parseResponse { InstructionResultSorter(list, okInstructions, resendInstructions, failedInstructions)(it) }
            .let { result ->
                if (result !is ScreenState.Success<*>) return result
                // A transport or parse failure returns before any list is handled, so no local row
                // changes.
                var res: ScreenState = result
                // update sync info
                updateLastUpdateTime(okInstructions)
                // resolve sync failed instructions
                resolveSyncFailedFun?.let { fun0 ->
                    failedInstructions.find { it.isOutBookingInstruction() } // check out failed instruction
                        // call resolve, only errors are kept
                        ?.let { failed ->
                            res = fun0.invoke(failed.bookingId!!).let { if (it is ScreenState.Error) it else ScreenState.Empty }
                        }
                }
                // handle result
                onInstructionsOKFun?.invoke(okInstructions)
                // Handlers run even when conflict resolution produced an Error or Empty, so the
                // lists are always settled before returning.
                onInstructionsResendFun?.invoke(resendInstructions)
                onInstructionsFailedFun?.invoke(failedInstructions)
                // prepare result
                if(res !is ScreenState.Success<*>) return res
                // With one resend and no failed instruction, mapResendAsError true gives Error(msg
                // = null), while false gives Success.
                if((mapResendAsError && resendInstructions.isEmpty() && failedInstructions.isEmpty()) || (!mapResendAsError && failedInstructions.isEmpty()))
                    ScreenState.Success(Unit)
                else ScreenState.Error(msg = null)
            }
    }

    /**
     * Returns Success only when server remove instructions for the booking were applied; Empty
     * tells resolveSyncFailed to reload the job.
     */
    internal suspend fun tryResolveInstructionConflict(driverId: UUID, bookingId: UUID): ScreenState {
        RestManager.execute(api.INSTRUCTION) { InstructionListLoader()(it) }.parseResponse().let { res ->
            if (res is ScreenState.Success<*>) {
                // A Success without a list is returned as Success, so no reload follows.
                val instructions = (res.data as LoadInstructionListResponse?)?.instructions ?: return res
                when {
                    // Remove instructions win over edits; edits are not applied when any remove is
                    // present.
                    instructions.any { isRemoveBookingInstruction(it, bookingId) } -> {
                        // handle removes, but suppress all edits and addresses
                        val handler = createInstructionProcessingContext(api, database)
                        // Each remove is first checked against the booking state by
                        // processInstruction and then handled; one context serves all of them and
                        // is finished once.
                        instructions.filter { isRemoveBookingInstruction(it, bookingId) }.forEach { instruction ->
                            handler.processInstruction(instruction.data, driverId)// check booking state
                            with(handler) { instruction.handle() } // handle instruction
                        }
                        handler.finishInstructionProcessing() // finish handle
                        return ScreenState.Success(Unit)
                    }
                    // Edits are applied without processInstruction.
                    instructions.any { isEditBookingInstruction(it, bookingId) } -> {
                        // handle edits, suppress all addresses
                        val handler = createInstructionProcessingContext(api, database)
                        instructions.filter { isEditBookingInstruction(it, bookingId) }.forEach { instruction ->
                            with(handler) { instruction.handle() }
                        }
                        handler.finishInstructionProcessing() // finish handle
                        // Empty after applying edits still leads resolveSyncFailed to reload the
                        // job from the server.
                        return ScreenState.Empty
                    }
                    else -> return ScreenState.Empty
                }
            }
            return res
        }
    }

    /**
     * Each confirmed outgoing booking instruction stamps its date on the local booking in its own
     * transaction; for several on one booking, the last in the list wins.
     */
    internal suspend fun updateLastUpdateTime(okInstructions: List<Instruction>) {
        okInstructions.filter { it.isOutBookingInstruction() }.forEach { out ->
            database.runInTransaction { bookingDao().getById(out.bookingId!!)?.let { booking -> bookingDao().update(booking.apply { lastUpdateTime = out.date })}
            }
        }
    }

    /**
     * Open so a subclass can supply a different processing context.
     */
    open fun createInstructionProcessingContext(api: ApiManager, database: AppDatabase): InstructionProcessingContext = InstructionProcessingContext(api, database)
}

/**
 * Resolved from the injector on first access and reused afterwards.
 */
val instructionRepository: InstructionRepository by lazy {
    repositoryInjector.instructionRepository
}
