/*
 * Reads once from the APK file stream into the buffer and returns the number of bytes read, or -1
 * at end of stream.
 */
package com.telsaria.taxi.mobile.driver.repository

import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope

private class ReadApkSize(
    private val apkFileInput: FileInputStream,
    private val buffer: ByteArray
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        return apkFileInput.read(buffer)
    }
}
