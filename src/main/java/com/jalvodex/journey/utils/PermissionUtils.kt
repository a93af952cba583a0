/*
 * Lists the storage and camera permissions the app asks for and checks whether any still needs
 * granting, or whether a request result granted all of them. checkAndRequestPermission does not
 * request anything itself; it only reports whether a request is needed.
 */
package com.jalvodex.journey.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/*
* Utility for Permission.
* */
object PermissionUtils {
    const val REQUEST_CODE_ALL_PERMISSION: Int = 9
    private val allPermission: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    fun getAllPermission(): Array<String> {
        // Returns the same array instance each time, so a caller that changes it changes later
        // results.
        return this.allPermission
    }


    /**
     * Returns true as soon as one permission is not granted; an empty array gives false.
     */
    fun checkAndRequestPermission(context: Context, permission: Array<String>): Boolean {
        var needRequestPermission = false
        for (permissionName in permission) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    permissionName
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                needRequestPermission = true
                break
            }
        }
        return needRequestPermission
    }

    /**
     * all is true for an empty array, so a result with no entries counts as granted.
     */
    fun checkPermissionGranted(grantResults: IntArray): Boolean {
        return grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    }

}
