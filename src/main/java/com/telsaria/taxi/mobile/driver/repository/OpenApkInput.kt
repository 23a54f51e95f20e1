/*
 * Opens the named file for reading through DriverSystemUtils with the app object, wrapped as a
 * suspend function that ignores its scope argument.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.utils.DriverSystemUtils
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope

private class OpenApkInput(
    private val filename: String
) : suspend (CoroutineScope) -> FileInputStream {

    override suspend fun invoke(scope: CoroutineScope): FileInputStream {
        return DriverSystemUtils.openFileInput(app, filename)
    }
}
