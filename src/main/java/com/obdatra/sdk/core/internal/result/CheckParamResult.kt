/*
 * Each stage of checking for and installing updates is its own subtype. Most are plain objects.
 * UpdatesAvailable carries the updates found, InstallProgress carries the file counts, and
 * TerminalBlocked and Failure carry the error that ended the run.
 */
package com.obdatra.sdk.core.internal.result

import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.ParamUpdate

/**
 * Progress and outcome of checking for and installing terminal parameter and software updates.
 */
sealed class CheckParamResult {
    object Initializing : CheckParamResult()
    object InProgress : CheckParamResult()
    data class UpdatesAvailable(val updates: List<ParamUpdate>) : CheckParamResult()
    object DownloadingFiles : CheckParamResult()
    object DecodingFiles : CheckParamResult()
    object InstallingFiles : CheckParamResult()

    /** Percent of file index (of total) written to the terminal. */
    data class InstallProgress(val progress: Int, val index: Int, val total: Int) : CheckParamResult()
    object ApplyingUpdates : CheckParamResult()
    object RebootingDevice : CheckParamResult()
    object UpdateFinalizing : CheckParamResult()
    /**
     * TerminalBlocked accepts any Throwable, while Failure only takes a HipsException, so code
     * that inspects the error has to handle both types.
     */
    data class TerminalBlocked(val error: Throwable) : CheckParamResult()
    object Success : CheckParamResult()
    data class Failure(val error: HipsException) : CheckParamResult()
}
