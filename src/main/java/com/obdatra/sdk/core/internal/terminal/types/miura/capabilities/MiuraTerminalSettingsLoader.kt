/*
 * Loads this Miura terminal's settings from the local database and refreshes them from the remote
 * param-update endpoint when a refresh is forced or needed. load loops over the stored row and
 * hands each refresh to fetchAndStoreSettings, which posts the request, maps a successful response
 * and upserts it under the row's id. The next round then re-reads the database rather than using
 * the fetch result directly. Any fetch failure leaves load as a HipsException with code 9.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.capabilities

import android.content.res.Resources

import com.obdatra.sdk.core.R
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.core.internal.database.dao.TerminalSettingsDao
import com.obdatra.sdk.core.internal.ext.toPath
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.model.HipsNetworkError
import com.obdatra.sdk.core.internal.model.HipsParamUpdateRequestBody
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle
import com.obdatra.sdk.core.internal.model.TerminalParams
import com.obdatra.sdk.core.internal.model.TerminalSettings
import com.obdatra.sdk.core.internal.repo.HipsDataSource
import com.obdatra.sdk.core.internal.result.HipsApiResponse
import com.obdatra.sdk.core.internal.terminal.types.miura.MiuraTerminalDevice
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode

import java.io.IOException

internal class MiuraTerminalSettingsLoader(
    private val miuraTerminalDevice: MiuraTerminalDevice,
    private val terminalSettingsDao: TerminalSettingsDao,
    private val hipsDataSource: HipsDataSource,
    private val appResources: Resources,
    private val logger: Logger
) : TerminalSettingsLoader {

    private val logTag = "MiuraTerminalSettingsLoader"

    @Throws(HipsException::class, IOException::class)
    override fun load(
        forceParamUpdateCheck: Boolean,
        terminalParams: TerminalParams,
        cashierToken: String?
    ): TerminalSettings {
        // Returned when three rounds pass without a current stored row, marked by
        // parameterUpdateAt "-1"; the "-2" below marks a round in which no row was stored.
        var loadedTerminalSettings: TerminalSettings = TerminalSettings.EMPTY.copy(
            parameterUpdateAt = "-1"
        )
        var allPerformed = false
        var cnt = 0
        var forceUpdate = forceParamUpdateCheck

        // Built once from the terminal's OS and MPI versions, PED config and cashier token, and
        // reused by every fetch in the loop.
        val body = HipsParamUpdateRequestBody.from(
            ParamUpdateBundle(
                terminalParams.softwareInfo.osVersion,
                terminalParams.softwareInfo.mpiVersion,
                terminalParams.pedConfig,
                cashierToken
            )
        )

        // Ends early only when a stored row has a non-empty parameterUpdateAt and an unexpired
        // update check. Example: with forceParamUpdateCheck true, round 0 fetches and round 1
        // returns the new row if it is current. If rounds 1 and 2 both still fetch, the "-1"
        // sentinel is returned.
        while (!allPerformed && cnt < 3) {
            // load from the database
            val storedSettings = terminalSettingsDao.getSettings(miuraTerminalDevice.address)

            // fall back to empty settings when none are stored
            val current = storedSettings?.map() ?: TerminalSettings.EMPTY.copy(
                parameterUpdateAt = "-2"
            )

            // Fetch and store when forced, when nothing is stored yet or when the stored settings are outdated;
            // otherwise use the stored settings
            if (forceUpdate) {
                // Fetch and store
                logger.log(logTag, "Stored settings not found, fetch and store")
                fetchAndStoreSettings(current.id, miuraTerminalDevice.device.address, body)
                forceUpdate = false
            } else if (current.parameterUpdateAt.isEmpty()) {
                logger.log(logTag, "Stored settings not found, fetch and store")
                fetchAndStoreSettings(current.id, miuraTerminalDevice.device.address, body)
            } else {
                // A missing row reaches this check with "-2" rather than an empty value, so
                // whether it is fetched depends on isUpdateCheckExpired.
                if (current.isUpdateCheckExpired()) {
                    // fetch param update
                    logger.log(logTag, "Stored settings outdated, fetch and store")
                    fetchAndStoreSettings(current.id, miuraTerminalDevice.device.address, body)
                } else {
                    logger.log(logTag, "Stored settings updated")
                    loadedTerminalSettings = current
                    allPerformed = true
                }
            }
            cnt++
        }

        return loadedTerminalSettings
    }

    /**
     * Posts the shared body to this terminal's address path and, on success, stores the mapped
     * response. An API failure keeps its own reason and message. Any other exception becomes
     * API_CONNECTION_ERROR with the original as cause, including the ClassCastException thrown
     * when the error is not a HipsNetworkError.
     */
    @Throws(HipsException::class, IOException::class)
    private fun fetchAndStoreSettings(
        currentId: Long,
        currentTerminalMacAddr: String,
        body: HipsParamUpdateRequestBody
    ) {

        try {
            when (
                val paramUpdateResp = hipsDataSource.postParamUpdates(
                    body,
                    miuraTerminalDevice.address.toPath()
                )
            ) {
                // on successful response, transform the response to Settings object
                is HipsApiResponse.Success -> {
                    // id and terminalMacAddress are set after mapping, so the upsert targets the
                    // caller's row and address whatever the response holds.
                    val tmpSettings = paramUpdateResp.result.map()
                    tmpSettings.id = currentId
                    tmpSettings.terminalMacAddress = currentTerminalMacAddr
                    terminalSettingsDao.upsert(tmpSettings)
                    return
                }

                is HipsApiResponse.Failure -> {
                    with(paramUpdateResp.error as HipsNetworkError) {
                        throw HipsException(
                            HipsDeclineErrorCode.getReason(this.error.type),
                            this.error.message,
                            9
                        )
                    }
                }
            }
        } catch (exception: Exception) {
            // A HipsException is rethrown as is, so the reason built above is not replaced by the
            // generic connection error.
            throw if (exception is HipsException) {
                exception
            } else {
                HipsException(
                    HipsDeclineErrorCode.API_CONNECTION_ERROR,
                    appResources.getString(R.string.hips_core_decline_error_api_connection_error),
                    9,
                    exception
                )
            }
        }
    }
}
