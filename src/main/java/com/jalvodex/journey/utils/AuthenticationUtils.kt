/*
 * Returns the OneSignal push token or user id from the current device state, or an empty string
 * when that state is missing or reading it throws.
 */
package com.jalvodex.journey.utils

import com.onesignal.OneSignal

object AuthenticationUtils {
    fun getTokenId(): String {
        return try {
            val oneSignal = OneSignal.getDeviceState()!!
            oneSignal.pushToken
        } catch (error: Exception) {
            ""
        }
    }

    fun getUserId(): String {
        return try {
            val oneSignal = OneSignal.getDeviceState()!!
            oneSignal.userId
        } catch (error: Exception) {
            ""
        }
    }
}
