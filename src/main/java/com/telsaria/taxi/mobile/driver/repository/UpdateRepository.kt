/*
 * Checks the server for app updates, downloads the update APK to a local file while tracking
 * progress, and publishes the results as screen states. checkUpdates and checkGooglePlayUpdates
 * publish State.Update offers to checkUpdateSharedFlow, and checkUpdates may also preload the APK
 * in the background. update() pushes download states to updateSharedFlow. Both download paths go
 * through download(), which writes to "update.apk" and checks an MD5 checksum. isDownloadingUpdate
 * is shared state: while it is set, the check methods return early and a second download() emits
 * nothing.
 */
package com.telsaria.taxi.mobile.driver.repository

import android.net.Uri
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.CubaUtils
import com.telsaria.taxi.mobile.driver.core.utils.DriverSystemUtils
import com.telsaria.taxi.mobile.driver.db.data.enums.UpdateType
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateRequest
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.Date
import java.util.Properties
import java.util.zip.ZipFile
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

class UpdateRepository : BaseRepository() {

    /**
     * Sealed states for the update screens; DownloadProgress.downloadRate is a fraction from 0 to
     * 1 that never goes above 1.
     */
    sealed class State : ScreenState() {
        data class Update(val force: Boolean, val message: String? = null, val appLink: String? = null) : State()

        class DownloadProgress(
            val downloadRate: Float,
            val downloadedSize: Long,
            val totalSize: Long
        ) : State()

        object DownloadStart : State()

        class DownloadEnd(val uri: Uri) : State()
    }

    /**
     * Holds one update offer for late subscribers. When a slow subscriber leaves the buffer full,
     * a new offer is dropped and the held one is kept.
     */
    private val _checkUpdateFlow = MutableSharedFlow<State.Update>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    /**
     * DROP_OLDEST keeps the newest progress state when collectors fall behind, so emit never
     * suspends the download.
     */
    internal val _updateFlow = MutableSharedFlow<ScreenState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val checkUpdateSharedFlow: SharedFlow<State.Update> = _checkUpdateFlow
    val updateSharedFlow: SharedFlow<ScreenState> = _updateFlow

    /**
     * Set only for the duration of the try block in download(), so it stays true only while bytes
     * are being fetched.
     */
    var isDownloadingUpdate = false
        private set


    /**
     * Hashes the stored file in 10000-byte chunks on the IO dispatcher and compares the result
     * with checksum. A missing file counts as no APK. For example, a 25000-byte file is read as
     * 10000, 10000 and 5000 bytes, and then a read of -1 ends the loop.
     */
    private suspend fun hasApk(checksum: String, filename: String): Boolean {
        val digest = MessageDigest.getInstance("MD5")
        val apkStream = try {
            withContext(Dispatchers.IO) {
                FileInputStream(DriverSystemUtils.getFile(app, filename))
            }
        } catch (e: FileNotFoundException) {
            // apk file not found
            return false
        }
        apkStream.use { input ->
            val bytes = ByteArray(10000)
            do {
                val bytesRead =
                    withContext(Dispatchers.IO) { input.read(bytes) }
                if (bytesRead > 0) {
                    digest.update(bytes, 0, bytesRead)
                }
            } while (bytesRead > 0)
            return checksum == String(CubaUtils.encodedHex(digest.digest(), CubaUtils.DIGITS_LOWER))
        }
    }

    /**
     * Full update download, identified by the device's androidId; the lambda gets the byte count
     * already written.
     */
    private suspend fun loadUpdate(updateInfo: CheckUpdateResponse.UpdateInfo): Flow<ScreenState> =
        download("update.apk", updateInfo.checksum) {
            withContext(Dispatchers.IO) { api.UPDATE.load(UpdateRequest(PreferencesManager.Common.ApplicationInfo.androidId, it)) }
        }

    /**
     * Uses the same "update.apk" file as loadUpdate, so a finished preload can stand in for a
     * later update.
     */
    private suspend fun preloadUpdate(preloadInfo: CheckUpdateResponse.PreloadInfo): Flow<ScreenState> =
        download("update.apk", preloadInfo.checksum) {
            withContext(Dispatchers.IO) { preloadUpdateRequest(it) }
        }

    /**
     * Records the build number first, so it is stored even when the APK has no assets/meta entry
     * or no usable versionCode. In those cases preuploadTime is left unchanged.
     */
    internal fun updatePreloadMetaData(buildNumber: Long) {
        val preloadInfo = PreferencesManager.Common.ApplicationInfo.PreuploadInfo
        preloadInfo.buildNumber = buildNumber
        val file = DriverSystemUtils.getFile(app, "update.apk")
        val zipFile = ZipFile(file)
        val metaEntry = zipFile.getEntry("assets/meta")
        if (metaEntry == null) {
            Logger.w("no /assets/meta in preupload file")
            return
        }
        zipFile.getInputStream(metaEntry)?.use {
            val properties = Properties().apply { load(it) }
            val versionCode = properties.getProperty("versionCode").toLongOrNull()
            if (versionCode == null) {
                Logger.w("no versionCode property in /assets/meta")
                return
            }

            preloadInfo.versionCode = versionCode
        }
        // The preload time comes from the file's modification time, converted through
        // TimeProvider.
        preloadInfo.preuploadTime = Date(TimeProvider.fromSystemTimeMillis(file.lastModified()))
    }

    /**
     * Skipped while a download is running. A missing response body or update type ends it without
     * emitting.
     */
    suspend fun checkGooglePlayUpdates() {
        if (isDownloadingUpdate) {
            return
        }

        val response = RestManager.execute(api.UPDATE, executor = { GooglePlayUpdateCheck()(it) })
        if (response is RestResponse.Success) {
            val applicationUpdateResponse = response.data
            applicationUpdateResponse ?: return
            val updateType = applicationUpdateResponse.updateType ?: return

            // Falls back to the configured store URL when the server gives no link; update types
            // other than required and available emit nothing.
            val link = applicationUpdateResponse.applicationLink ?: Config.System.GOOGLE_PLAY_URL
            when (updateType) {
                UpdateType.UPDATE_REQUIRED -> {
                    _checkUpdateFlow.emit(
                        State.Update(true, applicationUpdateResponse.message, link)
                    )
                }
                UpdateType.UPDATE_AVAILABLE -> {
                    _checkUpdateFlow.emit(
                        State.Update(false, applicationUpdateResponse.message, link)
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Without preload info, an update is offered only when the server build is newer than the
     * installed buildNumber. With preload info for a newer build, the APK is downloaded silently
     * instead of being offered.
     */
    suspend fun checkUpdates() {
        if (isDownloadingUpdate) {
            return
        }

        val response = RestManager.execute(api.UPDATE, executor = { checkUpdate(it) })

        if (response !is RestResponse.Success) {
            return
        }
        val buildNumber = PreferencesManager.Common.ApplicationInfo.buildNumber
        val checkUpdateResponse = response.data ?: return
        if (checkUpdateResponse.preload == null) {
            checkUpdateResponse.update?.also {
                if (it.buildNumber > buildNumber) {
                    _checkUpdateFlow.emit(State.Update(it.forceUpdate))
                }
            }
            return
        }

        val preloadInfo = checkUpdateResponse.preload!!
        if (preloadInfo.buildNumber <= buildNumber) {
            return
        }
        val updateFlow = preloadUpdate(preloadInfo)
        // Only DownloadEnd is acted on here; progress and error states from the preload are
        // dropped.
        updateFlow.collect { state ->
            // remember what was preloaded once the apk is on disk
            if (state is State.DownloadEnd) {
                updatePreloadMetaData(response.data!!.preload!!.buildNumber)
                sendDeviceInfo()
            }
        }
    }

    suspend fun sendDeviceInfo(): ScreenState {
        // The qualified name calls the package-level sendDeviceInfo rather than this member of the
        // same name.
        val response = RestManager.execute(api.UPDATE, executor = { com.telsaria.taxi.mobile.driver.repository.sendDeviceInfo(it) })
        return response.parseResponse()
    }


    /**
     * Unlike the check methods, this does not look at isDownloadingUpdate itself; download()
     * enforces it.
     */
    suspend fun update() {
        val response = RestManager.execute(api.UPDATE, executor = { checkUpdate(it) })
        if (response !is RestResponse.Success) {
            return
        }
        val checkUpdateResponse = response.data
        val updateInfo = checkUpdateResponse?.update ?: return
        val hasApk = hasApk(updateInfo.checksum, "update.apk")
        val currentPreloadBuild =
            PreferencesManager.Common.ApplicationInfo.PreuploadInfo.buildNumber ?: 0L
        // The preloaded file is reused when its checksum matches and it was recorded for this same
        // build. If only the checksum matches, download() still finds the file and emits
        // DownloadEnd without fetching.
        if (hasApk && currentPreloadBuild == updateInfo.buildNumber) {
            _updateFlow.emit(State.DownloadEnd(DriverSystemUtils.getUriForFile(app, "update.apk")))
        } else {
            val updateFlow = loadUpdate(updateInfo)
            updateFlow.collect { _updateFlow.emit(it) }
        }
    }

    /**
     * A cold flow: nothing runs until it is collected. getBody receives the offset already
     * written, so a repeated request can continue from that point. Every outcome ends in a single
     * terminal emission: DownloadEnd, an Error, or nothing when another download is running.
     */
    private suspend fun download(
        filename: String,
        checksum: String,
        getBody: suspend (downloaded: Long) -> ResponseBody
    ): Flow<ScreenState> = flow {
        if (isDownloadingUpdate) {
            Logger.e("Downloading update is in progress already")
            return@flow
        }
        val hasApk = hasApk(checksum, filename)
        if (hasApk) {
            Logger.i("Downloading update apk already exists")
            val uri = DriverSystemUtils.getUriForFile(app, filename)
            return@flow emit(State.DownloadEnd(uri))
        }
        try {
            isDownloadingUpdate = true
            emit(State.DownloadStart)
            withContext(Dispatchers.IO) {
                FileOutputStream(DriverSystemUtils.getFile(app, filename))
            }.use { output ->
                var downloaded = 0L
                // This budget of 10 read failures covers the whole download and is not reset after
                // a successful retry.
                var retryCount = 10
                val digest = MessageDigest.getInstance("MD5")
                while (true) {
                    // The output stream stays open across retries, so bytes from a new body are
                    // appended after the ones already written.
                    val remote = getBody(downloaded)
                    BufferedInputStream(remote.byteStream()).use { stream ->
                        val bytes = ByteArray(10000)
                        val total = remote.contentLength()
                        // A length of zero or less, including an unknown length, ends the download
                        // with an error.
                        if (total <= 0) {
                            return@flow emit(ScreenState.Error(msg = app.getString(R.string.updateFragment_file_size_is_zero)))
                        }
                        // For example, 10000 bytes already written of a total of 25000 gives a
                        // rate of 0.4; min keeps the rate at 1 or below.
                        emit(State.DownloadProgress(min(1.0f, downloaded.toFloat() / total), downloaded, total))
                        while (true) {
                            val bytesRead = try {
                                withContext(Dispatchers.IO) { stream.read(bytes) }
                            } catch (e: IOException) {
                                // Returning true from the use block closes this body stream and
                                // lets the outer loop request a new body at the current offset.
                                if (--retryCount <= 0) {
                                    emit(ScreenState.Error.exception(e))
                                    return@flow
                                }
                                // request the body again, starting from what is already written
                                return@use true
                            }
                            // The stream ended before downloaded reached total, so the file is
                            // incomplete.
                            if (bytesRead <= 0) {
                                return@flow emit(ScreenState.Error(msg = app.getString(R.string.updateFragment_unable_to_read_data)))
                            }
                            digest.update(bytes, 0, bytesRead)
                            withContext(Dispatchers.IO) { output.write(bytes, 0, bytesRead) }
                            downloaded += bytesRead
                            val progress = min(1.0f, downloaded.toFloat() / total)
                            emit(State.DownloadProgress(progress, downloaded, total))
                            // Reading stops as soon as downloaded reaches total; any bytes after
                            // that are never read.
                            if (downloaded == total) {
                                break
                            }
                        }

                        val downloadedApkChecksum =
                            String(CubaUtils.encodedHex(digest.digest(), CubaUtils.DIGITS_LOWER))
                        Logger.d("downloaded file checksum = $downloadedApkChecksum")

                        // The digest covers every written byte across retries, so a mismatch means
                        // the file on disk differs from what the server announced.
                        if (checksum != downloadedApkChecksum) {
                            Logger.w("checksums aren't equal. downloaded file checksum = $downloadedApkChecksum")
                            return@flow emit(ScreenState.Error(msg = app.getString(R.string.updateFragment_invalid_download_checksum)))
                        } else {
                            val uri = DriverSystemUtils.getUriForFile(app, filename)
                            return@flow emit(State.DownloadEnd(uri))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
            return@flow emit(ScreenState.Error.exception(e))
        } finally {
            // Cleared in finally so that early returns and exceptions do not leave later checks
            // and downloads blocked.
            isDownloadingUpdate = false
        }
    }

}
