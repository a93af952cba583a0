/*
 * Wraps Android runtime permission requests for one activity and reports a single success or
 * failure through a listener. requestPermission stores the activity, request code and listener. It
 * reports success at once below API 23 or when every permission is already granted, and otherwise
 * asks the system only for the missing ones. The activity must forward its
 * onRequestPermissionsResult call here so that the stored code can be matched and the listener
 * told.
 */
package com.jalvodex.journey.customs

import android.app.Activity
import android.content.pm.PackageManager
import androidx.annotation.NonNull
import androidx.core.app.ActivityCompat
import java.util.ArrayList

class RequestPermissionHandler {

    interface RequestPermissionListener {
        fun onSuccess()
        fun onFailed()
    }

    private lateinit var mActivity: Activity
    private var mRequestCode: Int = 0
    private var mRequestPermissionListener: RequestPermissionListener? = null

    fun requestPermission(
        activity: Activity,
        permissions: ArrayList<String>,
        requestCode: Int,
        listener: RequestPermissionListener
    ) {
        mActivity = activity
        mRequestCode = requestCode
        mRequestPermissionListener = listener
        if (!needRequestRuntimePermissions()) {
            mRequestPermissionListener?.onSuccess()
            return
        }
        requestUnGrantedPermissions(permissions, requestCode)
    }

    /**
     * Runtime permissions exist from API 23 (M); before that, grants happen at install time.
     */
    private fun needRequestRuntimePermissions(): Boolean {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
    }

    private fun requestUnGrantedPermissions(permissions: ArrayList<String>, requestCode: Int) {
        val unGrantedPermissions = findUnGrantedPermissions(permissions)
        if (unGrantedPermissions.isEmpty()) {
            mRequestPermissionListener?.onSuccess()
            return
        }
        ActivityCompat.requestPermissions(
            mActivity, unGrantedPermissions, requestCode
        )
    }

    private fun isPermissionGranted(permission: String): Boolean {
        return ActivityCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Example: given [A, B] with A already granted, this returns [B], so only B is requested.
     */
    private fun findUnGrantedPermissions(permissions: ArrayList<String>): Array<String> {
        val unGrantedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (!isPermissionGranted(permission)) {
                unGrantedPermissions.add(permission)
            }
        }
        return unGrantedPermissions.toTypedArray()
    }

    fun onRequestPermissionsResult(requestCode: Int, @NonNull permissions: Array<String>, @NonNull grantResults: IntArray) {
        // A result carrying a different request code leaves the listener uncalled.
        if (requestCode == mRequestCode) {
            // An empty result array, which the system returns when a request is interrupted,
            // counts as failure; otherwise a single denial fails the whole request.
            if (grantResults.isNotEmpty()) {
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        mRequestPermissionListener?.onFailed()
                        return
                    }
                }
                mRequestPermissionListener?.onSuccess()
            } else {
                mRequestPermissionListener?.onFailed()
            }
        }
    }
}
