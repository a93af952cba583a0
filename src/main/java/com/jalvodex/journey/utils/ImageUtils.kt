/*
 * Creates camera output files and resolves a picked image's content URI to a file path.
 * createPictureFile makes an empty JPEG file under the public DCIM/Camera folder.
 * getRealPathFromURI runs two content resolver queries, the first for a document id and the second
 * for the media store row with that id. Both methods swallow failures, returning null or an empty
 * string.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * utils for Image.
 */
object ImageUtils {

    fun createPictureFile(): File? {
        try {
            // The name is "BTS_" plus a yyyyMMdd_HHmmss stamp. createTempFile appends random
            // digits and ".jpg", so two calls in the same second still get distinct files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale("th", "TH")).format(Date())
            val imageFileName = "BTS_${timeStamp}"
            val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
            // Creates the folder when it is missing; a regular file of that name makes
            // createTempFile throw, which returns null.
            if (!storageDir.isDirectory || !storageDir.exists()) {
                storageDir.mkdir()
            }
            return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            )
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
    }

    fun getRealPathFromURI(context: Context, contentUri: Uri): String {
        return try {
            // Each cursor is closed by use, also when a read throws.
            val imageId = context.contentResolver.query(contentUri, null, null, null, null)!!.use { cursor ->
                cursor.moveToFirst()
                // Column 0 of the first row is read as the document id; for example, "image:42"
                // leaves "42" after the cut below.
                val documentId = cursor.getString(0)
                // document ids look like "type:id"; keep only the id part
                documentId.substring(documentId.lastIndexOf(":") + 1)
            }
            // Looks up the media store row whose _ID equals that id and reads its DATA column. A
            // null cursor from either query fails the !!, and an empty one fails the read; both
            // end in the catch.
            val path = context.contentResolver
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media._ID + " = ? ", arrayOf(imageId), null)!!.use { cursor2 ->
                    cursor2.moveToFirst()

                    cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA))
                }

            // getString can return null for the DATA column, which becomes an empty string just
            // like a caught exception.
            return path ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
