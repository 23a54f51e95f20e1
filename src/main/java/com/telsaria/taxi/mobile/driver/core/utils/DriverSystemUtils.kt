/*
 * Looks up files in the app's internal files directory, opens private streams to them and turns
 * them into FileProvider content URIs, then builds a view intent that grants the receiver read
 * access. Together these let a file written with openFileOutput be handed to another app.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object DriverSystemUtils {

    fun getFile(context: Context, fileName: String): File {
        return context.getFileStreamPath(fileName)
    }

    fun getUriForFile(context: Context, file: File): Uri {
        // The authority is the package name plus ".file_provider", so it must match a provider
        // declared with exactly that authority.
        return FileProvider.getUriForFile(context, context.packageName + ".file_provider", file)
    }

    fun getUriForFile(context: Context, fileName: String): Uri {
        return getUriForFile(context, getFile(context, fileName))
    }

    fun openFileInput(context: Context, fileName: String): FileInputStream {
        return context.openFileInput(fileName)
    }

    fun openFileOutput(context: Context, fileName: String): FileOutputStream {
        return context.openFileOutput(fileName, Context.MODE_PRIVATE)
    }

    fun createUpdateApplicationIntent(uri: Uri): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            setData(uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
        }
    }
}
