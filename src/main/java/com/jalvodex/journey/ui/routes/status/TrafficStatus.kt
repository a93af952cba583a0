/*
 * Maps a numeric traffic code to a train icon resource and, separately, to a label string taken
 * from TrafficInfoStatus.
 */
package com.jalvodex.journey.ui.routes.status

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.trafficinfo.status.TrafficInfoStatus

enum class TrafficStatus(val res:Int,val traffic:Int) {
    Normal(R.mipmap.img_icon_train_green,R.string.traffic_normal),
    Delay(R.mipmap.img_icon_train_yellow,R.string.traffic_delays),
    Stop(R.mipmap.img_icon_train_red,R.string.traffic_delays_alternative),
    /**
     * Stop and Busy share the red icon and the same label string, so they look the same on screen.
     */
    Busy(R.mipmap.img_icon_train_red,R.string.traffic_delays_alternative)
    ;

    companion object{
        /**
         * Codes 0 and 1 both give the Normal icon, 2 gives Delay, 3 Stop and 4 Busy; any other
         * code falls back to Normal, so an unknown 7 shows green.
         */
        fun getTrafficStatus(status:Int): Int {
            return when(status){
                0 -> Normal.res
                1 -> Normal.res
                2 -> Delay.res
                3 -> Stop.res
                4 -> Busy.res
                else -> Normal.res
            }
        }

        /**
         * Labels come from TrafficInfoStatus's traffic field rather than this enum's own, using
         * the same code table as getTrafficStatus.
         */
        fun getTrafficInfoTextStatus(status: Int): Int {
            return when(status){
                0 -> TrafficInfoStatus.Normal.traffic
                1 -> TrafficInfoStatus.Normal.traffic
                2 -> TrafficInfoStatus.Delay.traffic
                3 -> TrafficInfoStatus.Stop.traffic
                4 -> TrafficInfoStatus.Busy.traffic
                else -> TrafficInfoStatus.Normal.traffic
            }
        }
    }
}
