/*
 * Reads one chunk of a download into the buffer and returns the number of bytes read, or -1 at end
 * of stream.
 */
package com.telsaria.taxi.mobile.driver.repository

import java.io.BufferedInputStream
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope

private class ReadChunkSize(
    private val inStream: BufferedInputStream,
    private val buffer: ByteArray,
    private val totalSize: Long,
    private val downloadedSize: Ref.LongRef
) : suspend (CoroutineScope) -> Int {

    /**
     * Example: with a buffer of 8192, a total of 10000 and 9000 already downloaded, the limit is
     * 1000. When downloaded equals total, the length is 0 and read returns 0.
     */
    override suspend fun invoke(scope: CoroutineScope): Int {
        // Never read past the remaining expected download size
        return inStream.read(
            buffer,
            0,
            min(buffer.size.toLong(), totalSize - downloadedSize.element).toInt()
        )
    }
}
