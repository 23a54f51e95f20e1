/*
 * Opens the named file for writing through DriverSystemUtils with the app object, wrapped as a
 * suspend function that ignores its scope argument.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.utils.DriverSystemUtils
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope

private class OpenApkOutput(
    private val filename: String
) : suspend (CoroutineScope) -> FileOutputStream {

    override suspend fun invoke(scope: CoroutineScope): FileOutputStream {
        return DriverSystemUtils.openFileOutput(app, filename)
    }
}
