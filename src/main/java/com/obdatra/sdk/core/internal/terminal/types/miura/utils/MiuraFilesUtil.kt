/*
 * Reads and writes files on the terminal through an MpiClient. Writing selects the file in
 * truncate mode and streams all its bytes in one call. Reading selects the file in append mode to
 * learn its size, then pulls it in reads of at most 252 bytes into a preallocated array, reporting
 * progress to a callback. getTerminalFileResult runs a read with no progress callback and pairs
 * the bytes, or null, with the file name.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura.utils

import android.util.Base64
import androidx.annotation.RestrictTo
import com.obdatra.sdk.android.terminal.miura.MpiClient
import com.obdatra.sdk.android.terminal.miura.enums.InterfaceType
import com.obdatra.sdk.android.terminal.miura.enums.SelectFileMode

/**
 * Utility class for retrieve and store terminal Files
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object MiuraFilesUtil {

    private const val MAX_BUFFER_SIZE = 252 // Maximum bytes read per readBinary call
    private const val MAX_DOWNLOAD_BUFFER_SIZE = 2016 // MAX_BUFFER_SIZE (252) * 8

    data class GetFileProgressResult(val progress: Float)
    /**
     * Equality and hashing are overridden so two results with the same array contents and name are
     * equal; the data class defaults would compare the arrays by reference.
     */
    data class TerminalFileResult(val fileBytes: ByteArray?, val fileName: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TerminalFileResult

            if (fileBytes != null) {
                if (other.fileBytes == null) return false
                if (!fileBytes.contentEquals(other.fileBytes)) return false
            } else if (other.fileBytes != null) return false
            if (fileName != other.fileName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = fileBytes?.contentHashCode() ?: 0
            result = 31 * result + fileName.hashCode()
            return result
        }
    }

    /**
     * Decode a Base64 encoded string to a byte array
     */
    fun decodeFileContent(fileContentBase64: String): ByteArray? {
        return Base64.decode(fileContentBase64, Base64.DEFAULT)
    }

    fun putDeviceFile(mpiClient: MpiClient, fileBytes: ByteArray, interfaceType: InterfaceType, fileName: String): Boolean {
        val selectFileResult = mpiClient.selectFile(interfaceType, SelectFileMode.Truncate, fileName)
        // A negative selectFile result means the file could not be selected, so nothing is
        // streamed; otherwise the result is whatever streamBinary returns.
        return if (selectFileResult < 0) {
            false
        } else {
            mpiClient.streamBinary(
                interfaceType, false, fileBytes, 0, fileBytes.size, 100
            )
        }
    }

    fun getDeviceFile(
        deviceFileName: String,
        mpiClient: MpiClient?,
        interfaceType: InterfaceType,
        callback: (GetFileProgressResult) -> Unit
    ): ByteArray? {
        // In this call selectFile returns the file size; a null client yields 0, and a size of
        // zero or less returns null.
        val fileSize = mpiClient?.selectFile(interfaceType, SelectFileMode.Append, deviceFileName) ?: 0
        if (fileSize <= 0) {
            return null
        }

        return with(ByteArray(fileSize)) {
            var offset = 0
            var progressOffset = 0
            while (offset < size) {
                val bufferSize = MAX_BUFFER_SIZE.coerceAtMost(size - offset)
                val response = mpiClient?.readBinary(interfaceType, size, offset, bufferSize)
                when {
                    // Any failed or empty read discards the whole download and returns null; an
                    // empty body would otherwise never advance offset and the loop would not end.
                    response == null || !response.isSuccess -> return@with null
                    response.body.isEmpty() -> return@with null
                    else -> {
                        response.body.size.let {
                            System.arraycopy(response.body, 0, this, offset, it)
                            offset += it
                            progressOffset += it
                        }
                        GetFileProgressResult(offset.toFloat() / size).let { progress ->
                            println("$deviceFileName: $progress")
                            // Progress is sent only after at least 2016 bytes have arrived since
                            // the last report. For a 5000-byte file, the eighth 252-byte read
                            // reports 2016/5000 = 0.4032 and the sixteenth reports 0.8064, while
                            // the last 968 bytes bring no report.
                            if (progressOffset >= MAX_DOWNLOAD_BUFFER_SIZE) {
                                callback.invoke(progress)
                                progressOffset = 0
                            }
                        }
                    }
                }
            }
            println("$deviceFileName result: $this")
            this
        }
    }

    fun getTerminalFileResult(
        deviceFileName: String,
        mpiClient: MpiClient?,
        interfaceType: InterfaceType
    ): TerminalFileResult {
        return getDeviceFile(deviceFileName, mpiClient, interfaceType) {}.let {
            if (it == null) {
                TerminalFileResult(null, deviceFileName)
            } else {
                TerminalFileResult(it, deviceFileName)
            }
        }
    }

}
