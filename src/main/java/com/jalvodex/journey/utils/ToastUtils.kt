/*
 * Extensions that show a toast from any Context, taking either a string resource id or literal
 * text, plus a Toast duration.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.widget.Toast

fun Context.showToast(message: Int, duration: Int){
    Toast.makeText(this, message, duration).show()
}

fun Context.showToast(message: String, duration: Int){
    Toast.makeText(this, message, duration).show()
}
