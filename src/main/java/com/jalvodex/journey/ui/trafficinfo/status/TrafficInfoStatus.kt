/*
 * Maps a numeric traffic status code to an icon resource and a message string resource, using the
 * resource pair stored on each enum constant. The two lookups use the same code-to-constant
 * mapping, so an icon and text picked with one code always match.
 */
package com.jalvodex.journey.ui.trafficinfo.status

import com.jalvodex.journey.R

enum class TrafficInfoStatus(val res: Int, val traffic: Int) {
    Normal(R.mipmap.img_traffic_icon_train_green, R.string.traffic_normal),
    Delay(R.mipmap.img_traffic_icon_train_yellow, R.string.traffic_delays),
    Stop(R.mipmap.img_traffic_icon_train_red, R.string.traffic_delays_alternative),
    Busy(R.mipmap.img_traffic_icon_train_red, R.string.traffic_delays_alternative);

    companion object {

        /**
         * Codes 0 and 1 both give Normal, and any code outside 0 to 4 (for example -1 or 7) also
         * falls back to Normal. Stop and Busy carry the same icon and text, so codes 3 and 4 look
         * the same.
         */
        fun getTrafficInfoStatus(status: Int) : Int {
            return when (status) {
                0 -> Normal.res
                1 -> Normal.res
                2 -> Delay.res
                3 -> Stop.res
                4 -> Busy.res
                else -> Normal.res
            }
        }

        fun getTrafficInfoTextStatus(status: Int) : Int {
            return when (status) {
                0 -> Normal.traffic
                1 -> Normal.traffic
                2 -> Delay.traffic
                3 -> Stop.traffic
                4 -> Busy.traffic
                else -> Normal.traffic
            }
        }
    }
}
