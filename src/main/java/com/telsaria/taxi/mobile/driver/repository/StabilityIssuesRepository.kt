/*
 * Sends driver safety and stability reports to the server. Emergency and no-show requests return a
 * ScreenState. Stability issues are first stored in the local database and later uploaded in
 * batches by sendStabilityIssue; testPushNotReceived and issueEvent add to that store, the first
 * only when its immediate send fails. Error reports and test-push calls are sent once and their
 * results are not used.
 */
package com.telsaria.taxi.mobile.driver.repository

import android.util.Log
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.StabilityIssue
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.stability.ReportDeviceErrorRequest
import com.telsaria.taxi.mobile.driver.network.pojo.stability.StabilityIssuesRequest
import java.util.UUID

class StabilityIssuesRepository : BaseRepository() {

    suspend fun sendEmergencyRequest(): ScreenState {
        // With no current job, the id is null and the request is still sent.
        val bookingId = bookingRepository.getCurrentJob()?.id
        val response = RestManager.execute(api.STABILITY_ISSUES) {
            emergency(JobIdRequest(bookingId))
        }
        return parseResponse(response)
    }

    suspend fun sendNoShow(bookingId: UUID): ScreenState {
        val response = RestManager.execute(api.STABILITY_ISSUES) {
            noShow(JobIdRequest(bookingId))
        }
        return parseResponse(response)
    }

    suspend fun sendStabilityIssue() {
        val issueDao = database.stabilityIssueDao()

        // Stored issues are sent in groups; a group is deleted once the server accepts it
        issueDao.getAll().chunked(50).forEach { batch ->
            val response = RestManager.execute(api.STABILITY_ISSUES) {
                commitIssue(StabilityIssuesRequest(batch))
            }

            // A failed batch stays in the database for the next call, and the later batches are
            // still tried; with 120 stored issues, batches of 50, 50 and 20 are sent.
            if (response is RestResponse.Success) {
                database.runInTransaction {
                    val dao = stabilityIssueDao()
                    dao.delete(batch)
                }
            }
        }
    }

    suspend fun testPushNotReceived() {
        val issue = StabilityIssue.createStabilityIssue(StabilityIssue.Type.PUSH_NOT_RECEIVED)
        val response = parseResponse(RestManager.execute(api.STABILITY_ISSUES) {
            commitIssue(StabilityIssuesRequest(listOf(issue)))
        })

        // The issue is stored only on failure, so the next sendStabilityIssue sends it again.
        if (response !is ScreenState.Success<*>) {
            database.stabilityIssueDao().insert(issue)
        }
    }

    suspend fun issueEvent(issueType: StabilityIssue.Type, details: String? = null) {
        database.runInTransaction {
            // The issue is only stored here; nothing is sent until sendStabilityIssue runs.
            stabilityIssueDao().insert(StabilityIssue.createStabilityIssue(issueType, details))
        }
    }

    suspend fun reportError(throwable: Throwable) {
        RestManager.execute(api.STABILITY_ISSUES) {
            val deviceId = PreferencesManager.Common.Driver.id
                    ?: PreferencesManager.Common.ApplicationInfo.androidId
            // Prefixes the stack trace with the driver id, or with the Android id when no driver
            // id is stored, and with the build number, in the form "[id, build] trace".
            val message = "[${deviceId}, ${PreferencesManager.Common.ApplicationInfo.buildNumber}] ${Log.getStackTraceString(throwable)}"
            reportError(ReportDeviceErrorRequest(message))
        }
    }

    suspend fun requestTestPush() {
        RestManager.execute(api.STABILITY_ISSUES) {
            testPushRequest()
        }
    }

    suspend fun testPushReceived() {
        RestManager.execute(api.STABILITY_ISSUES) {
            testPushReceived()
        }
    }
}

val stabilityIssuesRepository: StabilityIssuesRepository by lazy { StabilityIssuesRepository() }
