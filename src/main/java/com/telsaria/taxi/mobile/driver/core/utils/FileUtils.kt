/*
 * Stores images decoded from Base64 in Glide's photo cache directory for the app and later finds
 * them there by the same file name, so callers must pass matching names to both functions.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.util.Base64
import com.telsaria.taxi.mobile.driver.GlideApp
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

fun convertBase64ToImage(base64: String, fileName: String): File? {
    // Flag 0 is Base64.DEFAULT.
    val imageDataBytes = Base64.decode(base64, 0)

    val imageFile: File = File(GlideApp.getPhotoCacheDir(app), fileName)

    val fileOutputStream: FileOutputStream
    try {
        // Opening a FileOutputStream truncates any existing file with this name.
        fileOutputStream = FileOutputStream(imageFile);
    } catch (e: FileNotFoundException) {
        Logger.e(e)
        return null
    }

    val stream: OutputStream = BufferedOutputStream(fileOutputStream)
    try {
        stream.write(imageDataBytes)
    } catch (e: IOException) {
        Logger.e(e)
        return null
    } finally {
        try {
            stream.close()
        } catch (e: IOException) {
            Logger.e(e)
        }
    }
    return imageFile
}

fun loadImageFromStorage(fileName: String): File? {
    val imageFile: File = File(GlideApp.getPhotoCacheDir(app), fileName)
    return if (imageFile.exists()) {
        imageFile
    } else {
        null
    }
}
