/*
 * Re-encodes images as quality-100 JPEGs. compressBitmap overwrites an existing file in place.
 * reduceImageSize first reads the EXIF orientation from path, then reads the size of file and
 * picks a power-of-two sample size. It decodes the downsampled image into a timestamped file in
 * the app cache directory and writes the saved orientation back into that file's EXIF. Failures
 * are reported as false or null rather than thrown.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BitmapUtils {
    fun compressBitmap(bitmap: Bitmap, path: String): Boolean {
        try {
            val imageFile = File(path)
            // Only an existing file is overwritten; a missing path returns false instead of
            // creating one.
            if(!imageFile.exists()) return false
            FileOutputStream(imageFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
            return true
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    fun reduceImageSize(context: Context, file: File, path: String): File? {
        try {
            // The orientation comes from path, not from file, and has to be captured now because
            // the re-encoded JPEG carries no EXIF of its own.
            val orientationPicture: Int = getOrientation(path)
            val maxSize = 60
            var inputStream: InputStream = FileInputStream(file)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inSampleSize = 6
            BitmapFactory.decodeStream(inputStream, null, options)
            // The bounds pass consumes the stream, so a fresh stream is opened for the real
            // decode.
            inputStream.close()

            var scale = 1
            val width = options.outWidth
            val height = options.outHeight

            // Double the sample size while both halved dimensions stay at or above maxSize
            while (true) {
                // Example with a 1000x800 image: the scale goes from 1 to 2, 4 and then 8. At
                // scale 8, 800/8/2 is 50, which is below 60, so the loop stops and the image
                // decodes at about 125x100.
                if (width / scale / 2 < maxSize || height / scale / 2 < maxSize) {
                    break
                }
                scale *= 2
            }

            val options2 = BitmapFactory.Options()
            options2.inSampleSize = scale
            inputStream = FileInputStream(file)
            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, options2)
            inputStream.close()

            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale("th", "TH")).format(Date())
            val newImageFileName = "BTS_$timeStamp"
            // The name becomes BTS_BTS_ plus the timestamp to the second, so two calls within the
            // same second write to the same file.
            val newImageFile = File(context.cacheDir, "BTS_" + newImageFileName)
            val outputStream = FileOutputStream(newImageFile)
            // If decoding returned null, nothing is written and the empty cache file is still
            // returned.
            selectedBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()
            setImageOrientation(newImageFile, orientationPicture)
            return newImageFile
        }
        catch (error: Exception) {
            return null
        }
    }

    private fun setImageOrientation(imageFile: File, orientation: Int) {
        try {
            val exif = ExifInterface(imageFile.path)
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            // saveAttributes rewrites the file. On IOException the image stays without the
            // orientation tag.
            exif.saveAttributes()
        }
        catch (error: IOException) {
            error.printStackTrace()
        }
    }

    private fun getOrientation(imageFilePath: String): Int {
        var orientationCode = 1
        try {
            val exif = ExifInterface(imageFilePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, orientationCode)

            // Only the three plain rotations are kept. Flipped or transposed values and a missing
            // tag become NORMAL, and a read error also leaves 1.
            orientationCode = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> ExifInterface.ORIENTATION_ROTATE_90
                ExifInterface.ORIENTATION_ROTATE_180 -> ExifInterface.ORIENTATION_ROTATE_180
                ExifInterface.ORIENTATION_ROTATE_270 -> ExifInterface.ORIENTATION_ROTATE_270
                else -> ExifInterface.ORIENTATION_NORMAL
            }
        }
        catch (error: Exception) {
        }
        return orientationCode
    }
}
