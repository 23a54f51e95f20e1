/*
 * Converts image files to and from Base64 text, and shrinks a photo file in place so that its
 * longer side matches a target size while turning the pixels to match the EXIF orientation tag.
 * normalizeImage returns nothing and rewrites the file it is given.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.google.common.io.BaseEncoding
import com.google.common.io.ByteStreams
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object PhotoUtils {

    fun base64ToImage(image: String): ByteArray {
        return BaseEncoding.base64().decode(image)
    }

    fun imageToBase64(imageFle: File): String {
        val byteArray = ByteStreams.toByteArray(FileInputStream(imageFle))
        return BaseEncoding.base64().encode(byteArray)
    }

    /* Resize original image and change its orientation to default.
    */
    fun normalizeImage(imageFile: File, largerSideTargetSize: Int = 800) {
        val source = BitmapFactory.decodeFile(imageFile.absolutePath)
        // If both sides are already smaller than the target, the file is left unchanged, and that
        // includes its orientation.
        if (largerSideTargetSize > source.height && largerSideTargetSize > source.width) {
            source.recycle()
            return
        }
        // The scale maps the longer side onto the target. For example, a 4000x3000 photo with a
        // target of 800 gives 0.2 and becomes 800x600.
        val scaleFactor = (largerSideTargetSize / source.height.coerceAtLeast(source.width).toDouble())
        if (scaleFactor == 1.0) return
        var normalizedBitmap = Bitmap.createScaledBitmap(
            source,
            (source.width * scaleFactor).toInt(),
            (source.height * scaleFactor).toInt(),
            true
        )

        // The orientation is read from the original file before that file is overwritten below, so
        // the rotation ends up applied to the pixels themselves.
        val exif = ExifInterface(imageFile.absolutePath)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        // Only the 90, 180 and 270 degree tags are acted on, and any other value leaves the scaled
        // bitmap as it is.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> normalizedBitmap = ImageUtils.rotateBitmap(normalizedBitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> normalizedBitmap = ImageUtils.rotateBitmap(normalizedBitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> normalizedBitmap = ImageUtils.rotateBitmap(normalizedBitmap, 270)
        }

        // The scaled bitmap replaces the source file's contents as a JPEG at quality 100.
        val out = FileOutputStream(imageFile)
        normalizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
        normalizedBitmap.recycle()
    }

}
