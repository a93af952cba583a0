/*
 * Turns strings, numbers and local image files into OkHttp request bodies for multipart uploads.
 * Text and numbers go as text/plain, and convertToMultiPart builds a form part from a file path,
 * returning null when the file is absent or anything fails.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.net.Uri
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun String.toRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this)
}

fun Int.toRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this.toString())
}

fun convertToMultiPart(context: Context, path: String, fieldName: String): MultipartBody.Part? {
    try {
        val uri = Uri.parse(path)
        val myFile = uri.path?.let { File(it) }

        myFile?.also {
            if (it.exists()) {
                // The part carries the file returned by BitmapUtils.reduceImageSize but is named
                // after the original file. A null return fails the !! and lands in the catch.
                val file = BitmapUtils.reduceImageSize(context, it, path)!!

                val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
                return MultipartBody.Part.createFormData(fieldName, it.name, requestFile)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}
