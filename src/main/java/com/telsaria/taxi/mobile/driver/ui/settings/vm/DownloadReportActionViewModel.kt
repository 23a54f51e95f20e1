/*
 * Downloads each selected report of a statement, decodes its base64 content and writes the bytes
 * into the public Downloads location, reporting progress as screen states. downloadReports cancels
 * any earlier run, resets the counter and asks the repository for each report in turn. A Success
 * carrying a Document goes to createAndSaveDocument. That method picks a MediaStore entry on API
 * 29 and above, or a plain file path below it, and hands the Uri to writeFileOnDisk. The write
 * runs on the IO dispatcher. The counter is shared across the loop, so each Success state carries
 * the running total.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.vm

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile
import com.google.common.io.BaseEncoding
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.is29Api
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Document
import com.telsaria.taxi.mobile.driver.db.data.Report
import com.telsaria.taxi.mobile.driver.repository.statementsRepository
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class DownloadReportActionViewModel : BaseViewModel() {
    private var downloadJob: Job? = null
    private var numberOfDownloadedFiles = 0

    private suspend fun createAndSaveDocument(document: Document) {
        // The extension is the text after the last dot, so "report.pdf" gives "pdf". With no dot,
        // lastIndexOf is -1 and the whole name is used. An unknown extension gives a null MIME
        // type.
        val fileType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(document.fileName.substring(document.fileName.lastIndexOf(".") + 1))

        // The base64 text is decoded into the raw bytes that are later written unchanged.
        val file = BaseEncoding.base64().decode(document.content)

        val fileUri = if (is29Api) {
            createFileUri(document.fileName, fileType)
        } else {
            createFileUriCompat(document.fileName)
        }

        // Only the MediaStore path can yield null here, when the insert returns no row.
        if (fileUri == null) {
            Logger.d("File uri scheme is null")
            sendState(ScreenState.Error(msg = getString(R.string.downloadReportsDialog_write_fail)))
        } else {
            writeFileOnDisk(fileUri, file)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun createFileUri(fileName: String, fileType: String?): Uri? {
        // Inserting a row into the Downloads collection of the primary volume returns the content
        // Uri that writeFileOnDisk later opens for writing.
        val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        val newFileDetails = ContentValues()
        newFileDetails.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
        newFileDetails.put(MediaStore.Downloads.MIME_TYPE, fileType)

        return app.applicationContext.contentResolver?.insert(collection, newFileDetails)
    }

    /**
     * No file is created here. The Uri only points into the public Downloads directory, and
     * opening the output stream later produces the file.
     */
    private fun createFileUriCompat(fileName: String): Uri {
        val docFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            fileName
        )
        return DocumentFile.fromFile(docFile).uri
    }

    private suspend fun writeFileOnDisk(fileUri: Uri, file: ByteArray) {
        try {
            val stream = withContext(Dispatchers.IO) {
                app.contentResolver.openOutputStream(fileUri)
            }

            // use closes the stream even if write throws. A null stream skips the write and the
            // counter.
            stream?.use {
                withContext(Dispatchers.IO) {
                    it.write(file)
                    // The counter rises only after write returns, so a failed write is not
                    // counted.
                    numberOfDownloadedFiles++
                }
            }

        } catch (error: Exception) {
            // Any failure in opening or writing ends up here. The early return keeps a Success
            // from following the Error.
            Logger.e(error)
            sendState(ScreenState.Error(msg = getString(R.string.downloadReportsDialog_write_fail)))
            return
        }

        // For example, after the third report is written, the state carries 3.
        sendState(ScreenState.Success(numberOfDownloadedFiles))
    }

    fun downloadReports(statementId: UUID, reports: List<Report>) {
        sendState(ScreenState.Loading)

        // Cancelling the previous job keeps two loops from sharing and resetting the same counter
        // at once.
        downloadJob?.cancel()
        downloadJob = launch {
            numberOfDownloadedFiles = 0

            for (report in reports) {
                val downloadedFile = statementsRepository.downloadReports(statementId, report)

                // Non-Success states from the repository are forwarded, and the loop moves on to
                // the next report. A Success whose data is not a Document is skipped without any
                // state.
                if (downloadedFile is ScreenState.Success<*>) {
                    (downloadedFile.data as? Document)?.let { createAndSaveDocument(it) }
                } else {
                    sendState(downloadedFile)
                }
            }
        }
    }
}
