/*
 * Schedules a view redraw on the next animation frame, falling back to a short delayed invalidate
 * on older Android versions.
 */
package com.jalvodex.journey.utils

import android.os.Build
import android.view.View

/**
 * utiles for simple animation
 *
 */
object Utils {
    fun postInvalidateOnAnimation(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postInvalidateOnAnimation()
        } else {
            // Below Jelly Bean the redraw is posted 10 ms later instead of on the next frame.
            view.postInvalidateDelayed(10L)
        }
    }
}
