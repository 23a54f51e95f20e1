/*
 * Writes only the first size bytes of the buffer to the APK file stream. The size must lie between
 * 0 and the buffer length, or write throws.
 */
package com.telsaria.taxi.mobile.driver.repository

import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope

private class WriteApkChunk(
    private val apkFileOutput: FileOutputStream,
    private val buffer: ByteArray,
    private val size: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        apkFileOutput.write(buffer, 0, size)
    }
}
