/*
 * Bitmap helpers for sizing a decode, center cropping, scaling to fill a box, rotating and
 * rendering a View. loadPreview decodes the file twice: first only its bounds, so
 * calculateInSampleSize can pick a subsampling factor, then the pixels at that factor. fillBitmap
 * scales through resizeBitmap.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View

object ImageUtils {

    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            // Takes the smaller rounded ratio; e.g. a 4000x3000 image requested at 1000x1000 gives
            // width ratio 4 and height ratio 3, so 3. An image no larger than the request keeps 1.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        return inSampleSize
    }

    /**
     * Cuts a width x height window around the center and keeps whole any side that is already
     * smaller; e.g. 800x600 cropped to 500x700 gives offset (150,0) and size 500x600.
     */
    fun cropBitmapCenter(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        return Bitmap.createBitmap(bitmap,
                if (bitmap.width > width) (bitmap.width - width) / 2 else 0,
                if (bitmap.height > height) (bitmap.height - height) / 2 else 0,
                if (width > bitmap.width) bitmap.width else width,
                if (height > bitmap.height) bitmap.height else height)
    }

    /**
     * Keeps the full width and centers only vertically; height is not clamped here, so it must not
     * exceed bitmap.height or createBitmap throws.
     */
    fun cropBitmapCenter(bitmap: Bitmap, height: Int): Bitmap {
        return Bitmap.createBitmap(bitmap,
                0,
                if (bitmap.height > height) (bitmap.height - height) / 2 else 0,
                bitmap.width,
                height)
    }

    fun fillBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val aspectRatio = bitmap.width.toDouble() / bitmap.height
        // Ratios are compared as floating point; the side with the smaller ratio
        // is matched and the other follows the aspect ratio.
        return if (bitmap.width.toDouble() / width < bitmap.height.toDouble() / height) {
            resizeBitmap(bitmap, width, (width / aspectRatio).toInt())
        } else {
            // e.g. a 400x200 bitmap into 100x100 compares 4 with 2, so this branch scales to
            // 200x100; the box is covered and the width overflows.
            resizeBitmap(bitmap, (height * aspectRatio).toInt(), height)
        }
    }

    fun getBitmapFromView(v: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(returnedBitmap)
        // Re-applies the view's current bounds before drawing; the view must already have a
        // nonzero size, since createBitmap rejects a zero width or height.
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(c)
        return returnedBitmap
    }

    fun loadPreview(imagePath: String, width: Int, height: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        options.inSampleSize = calculateInSampleSize(options, width, height)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(imagePath, options)
    }

    fun resizeBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val imageWidth = bitmap.width
        val imageHeight = bitmap.height
        val scaleWidth = newWidth.toFloat() / imageWidth
        val scaleHeight = newHeight.toFloat() / imageHeight
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // The matrix scales the whole source with filtering off; the output takes the new size.
        return Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, false)
    }

    fun rotateBitmap(bitmap: Bitmap, angle: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        // Filtering is on here; for angles that are not multiples of 90 the result grows to hold
        // the rotated bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
