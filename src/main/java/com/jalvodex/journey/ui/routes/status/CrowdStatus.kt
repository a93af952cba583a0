/*
 * Maps a numeric crowd level to a pair of Android resource ids, a coloured station icon and a
 * label string, so callers can show a station's crowding state.
 */
package com.jalvodex.journey.ui.routes.status

import com.jalvodex.journey.R

enum class CrowdStatus(val res:Int,val status:Int) {
    Normal(R.mipmap.img_icon_station_green,R.string.station_status_crowded_normal),
    Crowded(R.mipmap.img_icon_station_yellow,R.string.station_status_crowded_dense),
    Close(R.mipmap.img_icon_station_red,R.string.station_status_crowded_close)
    ;

    companion object{
        /**
         * Codes 0, 1 and 2 pick Normal, Crowded and Close; any other code, negatives included,
         * falls back to Normal's icon.
         */
        fun getCrowdStatus(status:Int): Int {
            return when(status){
                0 -> Normal.res
                1 -> Crowded.res
                2 -> Close.res
                else -> Normal.res
            }
        }

        /**
         * Uses the same code table as getCrowdStatus but returns the string resource instead of
         * the icon.
         */
        fun getCrowdTextStatus(status:Int): Int {
            return when(status){
                0 -> Normal.status
                1 -> Crowded.status
                2 -> Close.status
                else -> Normal.status
            }
        }
    }
}
